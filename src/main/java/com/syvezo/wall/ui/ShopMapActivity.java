/*
 * Shows one store on a map and asks for a driving route to it from the device's current position.
 * The store's coordinates and title come as string extras, are parsed once, and center a zoom-16
 * map that has one marker. A location client started in onCreate sends each fix to init, which
 * issues a driving search from that fix to the store. Map and search lifecycles are forwarded from
 * the activity.
 */
package com.syvezo.wall.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.syvezo.wall.R;
import com.syvezo.wall.been.Phonestore;
import com.syvezo.wall.utils.LogTrace;

import roboguice.inject.InjectView;

/**
 * 商店查看地图
 */
public class ShopMapActivity extends BaseActivity implements View.OnClickListener,
		BaiduMap.OnMapClickListener {
	@InjectView(R.id.activity_shopmap_mv)
	MapView mMapView;
	private String TAG = "MapActivity";
	/**
	 * Store position, set in initMap. It is the route destination.
	 */
	private LatLng l;
	private Phonestore phoneStore ;
	private BaiduMap mBaiduMap;
	private Context mContext = this;
	/**
	 * Latest device position from the location listener. It is the route start.
	 */
	private LatLng ll;
	private LocationClient mLocClient;
	RoutePlanSearch mSearch = null; // 搜索模块
	/**
	 * x holds latitude and y longitude, matching LatLng's (latitude, longitude) argument order.
	 */
	private double x,y;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initInfo();
		initMap();
		mBaiduMap.setOnMapClickListener(this);
		mSearch = RoutePlanSearch.newInstance();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		mLocClient.start();

	}
	/**
	 * Runs for every location fix, so each fix issues a new route search. It needs both l and ll
	 * set, so initMap must run first.
	 */
	private void init(){
		// 从当前位置到商店的驾车路线
		PlanNode enNode = PlanNode.withLocation(l);
		PlanNode stNode = PlanNode.withLocation(ll);
		mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
				.to(enNode));
	}
	private void initInfo() {
		Bundle b = getIntent().getExtras();
		String name = (String) b.get("name");
		String longitude = (String) b.get("longitude");
		String latitude = (String)b.get("latitude");
		// A longitude or latitude that cannot be parsed, or is missing, makes Double.parseDouble
		// throw, which ends onCreate.
		y = Double.parseDouble(longitude);
		x = Double.parseDouble(latitude);
		initTitle(name);

	}

	private void initMap() {
		l = new LatLng(x, y);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatus mMapStatus = new MapStatus.Builder().target(l).zoom(16)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(l).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.clear();
		mBaiduMap.addOverlay(option);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates and releases the route search before the map view is torn down.
		mLocClient.stop();
		mSearch.destroy();
		mMapView.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		Uri uri = Uri.parse("tel:"+phoneStore.getPhone());
		Intent it = new Intent(Intent.ACTION_DIAL,uri);
		startActivity(it);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_shop_map;
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogTrace.d(TAG, "onReceiveLocation", ":" + location);
			if (location == null)
				return;
			// A null fix is skipped above, so the route is only searched with a real position.
			ll = new LatLng(location.getLatitude(), location.getLongitude());
			init();
		}

		public void onReceivePoi(BDLocation poiLocation) {
			LogTrace.d(TAG, "onReceivePoi", ":" + poiLocation);

		}

	}

	

	@Override
	public void onMapClick(LatLng point) {
		// Any tap on empty map area closes an open info window.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves POI taps unhandled here.
		return false;
	}

}
