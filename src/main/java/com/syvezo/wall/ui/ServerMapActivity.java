/*
 * Shows service outlets as markers on a Baidu map and lets the user filter them by city, district
 * and brand. onCreate reads the caller's TAG extra to decide whether a tapped outlet can be picked
 * and returned. It then builds the two filter popups, requests the filter options, starts device
 * location and configures the map. Option data arrives in onResponse and fills the popups. A popup
 * selection calls itemselect, which clears the map and runs a search; its result returns to
 * onResponse and is drawn by refreshMap. Tapping a marker shows an info window built from the
 * Phonestore attached to that marker.
 */
package com.syvezo.wall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.syvezo.wall.R;
import com.syvezo.wall.been.Address;
import com.syvezo.wall.been.Brand;
import com.syvezo.wall.been.Phonestore;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.SubscribeServiceInfoRequset;
import com.syvezo.wall.net.been.SubscribeServiceSearchRequset;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.ListViewPopWindow;
import com.zw.net.DataLoader;

import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class ServerMapActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener, BaiduMap.OnMapClickListener, ListViewPopWindow.OnSelectListener {
	private String TAG = "MapActivity";
	@InjectView(R.id.activity_server_map_mv)
	MapView mMapView;
	private Dialog mDialog;
	private Context mContext = this;
	/**
	 * Periodic location source, started in initLoc and stopped in onDestroy.
	 */
	private LocationClient mLocClient;
	private BaiduMap mBaiduMap;
	private LatLng l;
	/**
	 * Latest search result, set only in onResponse and drawn by refreshMap.
	 */
	private List<Phonestore> phonestores;
	private List<Brand> brands;
	private List<Address> citys;
	private Map<String, List<Address>> mapQu;
	// 1在店，0未在店
	private int has = 1;
	/**
	 * Only the first location fix pans the map to the user; later fixes just move the location
	 * dot. onReceivePoi sets it back to true so the next fix pans again.
	 */
	private boolean isFirst = true;
	/**
	 * Marker icons: bdOwn for stores whose isOwn() is true, bd for the rest.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.loc_phone);
	BitmapDescriptor bdOwn = BitmapDescriptorFactory
			.fromResource(R.drawable.loc_own_phone);
	@InjectView(R.id.activity_server_tv_right)
	TextView tvRight;
	@InjectView(R.id.activity_server_tv_left)
	TextView tvLeft;
	@InjectView(R.id.activity_server_map_tv_no)
	TextView tvNo;
	@InjectView(R.id.activity_server_ll)
	LinearLayout llView;
	private ListViewPopWindow lvRightPopWindow;
	private ListViewPopWindow lvLeftPopWindow;
	@InjectView(R.id.activity_server_ll_right)
	LinearLayout llRight;
	@InjectView(R.id.activity_server_ll_left)
	LinearLayout llLeft;
	/**
	 * Selection mode: when true, tapping a marker's info window hands that store back to the
	 * caller as the activity result.
	 */
	private boolean isChose;
	private Phonestore phoneStore;
	private int type = 2;// 0维修 1换新 2预约维修

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView runs first so isChose, has and type are settled before init issues its first
		// request. initMap is what assigns mBaiduMap, which the location listener, refreshMap and
		// itemselect all use.
		super.onCreate(savedInstanceState);
		initView();
		init();
		initLoc();
		initMap();
	}

	/**
	 * 定位
	 */
	private void initLoc() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The scan span is in milliseconds: 1440 * 1000 = 1,440,000 ms, so after the first fix a
		// new one is requested every 24 minutes.
		option.setScanSpan(1440 * 1000);
		mLocClient.setLocOption(option);
		// The progress dialog covers the wait for the first fix and is dismissed inside
		// MyLocationListenner.
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		mLocClient.start();
	}

	private void initView() {
		initTitle("服务网点");
		// Only the two known TAG values turn on selection mode with has = 0, and YuYueActivity
		// also hides the brand filter. Any other non-empty tag leaves isChose at its default of
		// false.
		String tag = getIntent().getStringExtra("TAG");
		if (!Utils.isEmpter(tag)) {
			if (tag.equals("AppointmentActivity")) {
				isChose = true;
				has = 0;
			} else if (tag.equals("YuYueActivity")) {
				type=2;
				isChose = true;
				has = 0;
				llRight.setVisibility(View.INVISIBLE);
			}
		} else {
			isChose = false;
		}

	}

	private void init() {
		// Both popups report selections through this activity's itemselect; the left one holds
		// city and district, the right one brands.
		lvRightPopWindow = new ListViewPopWindow(mContext);
		lvLeftPopWindow = new ListViewPopWindow(mContext);
		lvRightPopWindow.setSelectListener(this);
		lvLeftPopWindow.setSelectListener(this);
		llLeft.setOnClickListener(this);
		llRight.setOnClickListener(this);

		// Only the filter options are fetched here; no outlets appear until a popup selection
		// triggers a search.
		getData();
	}

	private void getData() {

		HttpDataManager.subscribeServiceInfo(this);

	}

	private void refreshMap() {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		// Each store gets a marker that carries its Phonestore under "data" in the extra info,
		// which the marker click listener reads back. Coordinates arrive as strings, so
		// Double.parseDouble throws NumberFormatException for one that is not a number.
		for (int i = 0; i < phonestores.size(); i++) {
			Phonestore ps = phonestores.get(i);
			Double latitude = Double.parseDouble(ps.getLatitude());
			Double longitude = Double.parseDouble(ps.getLongitude());
			LatLng l = new LatLng(latitude, longitude);
			OverlayOptions ooA = null;
			if (ps.isOwn()) {
				ooA = new MarkerOptions().position(l).icon(bdOwn).zIndex(9)
						.draggable(true);
			} else {
				ooA = new MarkerOptions().position(l).icon(bd).zIndex(9)
						.draggable(true);
			}
			Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			b.include(l);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", ps);
			mMarkerA.setExtraInfo(bundle);
		}
		// The map is centred on the middle of the bounds of all markers at a fixed zoom of 11, so
		// distant markers may lie outside the view. onResponse calls this only for a non-empty
		// list.
		LatLngBounds bounds = b.build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
				bounds.getCenter(), 11.0f);
		mBaiduMap.setMapStatus(u);

	}

	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 定义地图状态
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(11.0f);
		mBaiduMap.setMapStatus(msu);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// A tap on empty map closes any open info window.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();
			}
		});
		// Builds the info window from the store attached to the tapped marker, so every marker
		// must have been added by refreshMap.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker ma) {
				InfoWindow.OnInfoWindowClickListener listener = null;
				Bundle b = ma.getExtraInfo();
				final Phonestore ps = (Phonestore) b.getSerializable("data");

				// 获得要显示的视图对象
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.infowindow, null);
				TextView tvTime = (TextView) view
						.findViewById(R.id.infowindow_tv_time);
				TextView tvAddress = (TextView) view
						.findViewById(R.id.infowindow_tv_address);
				TextView tvTitle = (TextView) view
						.findViewById(R.id.infowindow_tv_title);
				TextView tvTel = (TextView) view
						.findViewById(R.id.infowindow_tv_tel);
				ImageView iv = (ImageView) view
						.findViewById(R.id.infowindow_iv);
				// In selection mode the image is shown and a click handler is attached; otherwise
				// listener stays null.
				if (isChose) {
					iv.setVisibility(View.VISIBLE);
					listener = new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							// The picked store is put under "data" in the result Intent, set with
							// RESULT_OK, before activityManager.popup() is called.
							Intent mIntent = new Intent(mContext,
									AppointmentActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("data", ps);
							mIntent.putExtras(b);
							((Activity) mContext).setResult(
									Activity.RESULT_OK, mIntent);
							activityManager.popup();
						}
					};

				} else {
					iv.setVisibility(View.GONE);
				}
				tvAddress.setText("地址:" + ps.getAddress());
				tvTitle.setText(ps.getDeptname());
				tvTel.setText("电话:" + ps.getPhone());
				// Opening hours appear only when both begin and end times are present; e.g. "9:00"
				// and "18:00" are shown joined as 9:00-18:00.
				if (Utils.isEmpter(ps.getBegin_time())
						|| Utils.isEmpter(ps.getEnd_time())) {

					tvTime.setVisibility(View.GONE);
				} else {
					tvTime.setText("营业时间:" + ps.getBegin_time() + "-"
							+ ps.getEnd_time());
				}
				// The window is anchored at the store's own coordinates, parsed again from its
				// strings.
				Double latitude = Double.parseDouble(ps.getLatitude());
				Double longitude = Double.parseDouble(ps.getLongitude());
				LatLng l = new LatLng(latitude, longitude);
				// 创建InfoWindow展示的view
				InfoWindow mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(view), l, -47,
						listener);
				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
				return false;
			}
		});

	}

	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix dismisses the progress dialog and updates the location dot. The fix's
			// radius is used as the accuracy, and the direction is fixed at 100.
			LogTrace.d(TAG, "onReceiveLocation", ":" + location);
			MinorViewUtils.dismissDialog(mDialog);
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirst) {
				isFirst = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			MinorViewUtils.dismissDialog(mDialog);
			isFirst = true;
			LogTrace.d(TAG, "onReceivePoi", ":" + poiLocation);
		}
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map view is destroyed so no later fix reaches
		// the map.
		super.onDestroy();
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	public void onClick(View view) {
		// Any click other than the right layout opens the city and district popup; llLeft is the
		// only other view with this listener. Both popups are anchored to llView.
		if (view.getId() == R.id.activity_server_ll_right) {
			lvRightPopWindow.show(llView);
		} else {
			lvLeftPopWindow.show(llView);
		}

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_server_map;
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
	public void onResponse(int resId, int resCode, Object response) {
		// Two response types share this callback and are told apart by class. The service info
		// fills the popups, and the search result sets phonestores. Nonzero result codes are
		// ignored.
		if (resCode == 0) {
			if (response instanceof SubscribeServiceInfoRequset) {
				SubscribeServiceInfoRequset req = (SubscribeServiceInfoRequset) response;
				brands = req.getBrands();
				citys = req.getCitys();
				mapQu = req.getMapQu();
				lvRightPopWindow.setBrands(brands, tvRight);
				lvLeftPopWindow.setValue(citys, mapQu, tvLeft);
			} else if (response instanceof SubscribeServiceSearchRequset) {
				SubscribeServiceSearchRequset req = (SubscribeServiceSearchRequset) response;
				phonestores = req.getPhonestores();
				// An empty result shows the tvNo notice, and the map is already empty because
				// itemselect cleared it before searching.
				if (phonestores.size() == 0) {
					tvNo.setVisibility(View.VISIBLE);
				} else {
					tvNo.setVisibility(View.GONE);
					refreshMap();
				}

			}
		}

	}

	@Override
	public void itemselect() {
		Brand b = lvRightPopWindow.getmBbrand();
		Address city = lvLeftPopWindow.getmCity();
		Address qu = lvLeftPopWindow.getmQu();
		String strbrand = "";
		String strcity = "";
		String strQu = "";
		if (b != null) {
			strbrand = b.getId() + "";
		}
		if (city != null) {
			strcity = city.getCity_id();
		}
		if (qu != null) {
			strQu = qu.getCity_id();
		}
		// Old markers are removed before the new search so results of different filters don't mix.
		mBaiduMap.clear();
		HttpDataManager.subscribeServiceSearch(strcity, strQu, strbrand,
				has,type, this);

	}

}
