/*
 * Shows one store from the "phone_store" extra on a Baidu map with a marker, its hours and
 * address, and a button that opens the dialer with its number. A LocationClient reports the device
 * position periodically. Each fix is stored in ll and runs a driving route search from there to
 * the store point l. onGetDrivingRouteResult draws the first route line, replacing any route drawn
 * earlier. onCreate's order matters: initInfo loads phoneStore before initMap parses its
 * coordinates.
 */
package com.syvezo.wall.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.syvezo.wall.R;
import com.syvezo.wall.been.Phonestore;
import com.syvezo.wall.utils.LogTrace;

import roboguice.inject.InjectView;

/**
 * 地图规划路线
 * 
 */
public class MapActivity extends BaseActivity implements View.OnClickListener,
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
	private String TAG = "MapActivity";

	private Context mContext = this;
	@InjectView(R.id.activity_map_mv)
	MapView mMapView;

	@InjectView(R.id.activity_map_tv_name)
	TextView tvName;
	@InjectView(R.id.activity_map_tv_info)
	TextView tvInfo;
	@InjectView(R.id.activity_map_bt_tel)
	Button btTel;

	private BaiduMap mBaiduMap;
	/**
	 * Store latitude and longitude parsed from the Phonestore strings. x is latitude and y is
	 * longitude, matching LatLng's argument order.
	 */
	private double x;
	private double y;
	private Phonestore phoneStore;
	/**
	 * l is the store position and the route end. ll is the latest device position and the route
	 * start, null until the first fix.
	 */
	private LatLng l;
	private LatLng ll;

	private LocationClient mLocClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("连锁门店");
		initInfo();
		initMap();
		initLoc();
		mBaiduMap.setOnMapClickListener(this);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);

	}

	private void initLoc() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a location fix every 60000 ms, so a new route search runs about once a minute
		// while the client runs.
		option.setScanSpan(60000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void init() {
		// The end node is the store and the start node is the device position, so the route leads
		// from the user to the store.
		PlanNode enNode = PlanNode.withLocation(l);
		PlanNode stNode = PlanNode.withLocation(ll);
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(
				enNode));
	}

	private void initInfo() {
		// The launching intent must carry a Phonestore under "phone_store".
		phoneStore = (Phonestore) getIntent().getExtras().get("phone_store");
		tvName.setText(phoneStore.getDeptname());
		tvInfo.setText("营业时间：" + phoneStore.getBegin_time() + "-"
				+ phoneStore.getEnd_time() + "\n地址：" + phoneStore.getAddress());
		btTel.setOnClickListener(this);
	}

	private void initMap() {
		// Double.parseDouble throws NumberFormatException if the store's coordinates are not
		// numeric.
		x = Double.parseDouble(phoneStore.getLatitude());
		y = Double.parseDouble(phoneStore.getLongitude());
		l = new LatLng(x, y);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(l).zoom(15)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// 构建Marker图标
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
		// The MapView must follow the activity lifecycle, so each callback is forwarded to it.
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
		mMapView.onDestroy();
		// Stops the location client so that no further fixes trigger route searches after
		// destruction.
		mLocClient.stop();
	}

	@Override
	public void onClick(View view) {
		// Only btTel is registered with this listener, so every click dials the store. ACTION_DIAL
		// opens the dialer with the number filled in rather than placing the call.
		Uri uri = Uri.parse("tel:" + phoneStore.getPhone());
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_map;
	}

	/**
	 * Receives periodic device positions. A null location is ignored; otherwise a new driving
	 * search starts.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogTrace.d(TAG, "onReceiveLocation", ":" + location);
			if (location != null) {
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				init();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			LogTrace.d(TAG, "onReceivePoi", ":" + poiLocation);
		}

	}

	RoutePlanSearch mSearch = null;

	private MyDrivingRouteOverlay mRouteOverlay = null;

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onMapClick(LatLng point) {
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code shows a "not found" toast and stops.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Removing the previous route keeps repeated location fixes from stacking routes on
			// the map.
			if (mRouteOverlay != null) {
				mRouteOverlay.removeFromMap();
			}
			MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
					mBaiduMap);
			mRouteOverlay = overlay;
			// The overlay also handles marker clicks on the route.
			mBaiduMap.setOnMarkerClickListener(overlay);
			// Only the first of the returned route lines is drawn.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			// Zooms the map so the whole route fits in view.
			overlay.zoomToSpan();
		}
	}

	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}
	}

}
