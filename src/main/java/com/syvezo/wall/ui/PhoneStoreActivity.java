/*
 * Lists nearby stores under a banner gallery. onCreate builds the list with the gallery as its
 * header, starts location updates and asks for the banner, and the first location fix triggers the
 * store-list request. Both requests answer through onResponse, which fills either the shops list
 * behind myAdapter or the data list behind the gallery. Tapping a banner opens a screen chosen by
 * its content type, and tapping a store row opens ShopActivity with that store's id, name and
 * distance.
 */
package com.syvezo.wall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvezo.wall.R;
import com.syvezo.wall.adapter.NetGalleryAdapter;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.Shop;
import com.syvezo.wall.common.BaseUtil;
import com.syvezo.wall.utils.ImageLoader;
import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.BarRequest;
import com.syvezo.wall.net.been.GetStroeListRequest;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.CircleGallery;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

public class PhoneStoreActivity extends BaseActivity implements
		DataLoader.Callback, AdapterView.OnItemClickListener {

	private LocationClient mLocClient;
	private String longitude;
	private String latitude;
	private ListView layoutDeptData;
	private List<Shop> shops = new ArrayList<Shop>();
	private myAdapter adapter;
	private Context mContext = this;
	private Dialog mDialog;
	private CircleGallery cg;
	private LinearLayout ll;
	private int height;
	/**
	 * Banner entries, where index i matches gallery position i; both the click listener and the
	 * image callback rely on that match.
	 */
	private List<ImagePositon> data = new ArrayList<ImagePositon>();
	/**
	 * Stops repeated store requests: false until the first location callback, then true for the
	 * life of the activity.
	 */
	private boolean hasLoc=false;

	/**
	 * initView must run before initCriView, which adds the header to the ListView that initView
	 * finds. The adapter must also exist before a location callback can lead to onResponse calling
	 * notifyDataSetChanged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化
		initView();
		initCriView();
		initLoc();// 百度地图
		init();
	}

	/**
	 * Responses go to MyLocationListenner.onReceiveLocation, which asks for the store list on the
	 * first callback.
	 */
	private void initLoc() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner()); // 注册监听函数

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// 1,440,000 ms is 24 minutes between fixes, and once hasLoc is set those later fixes send
		// nothing.
		option.setScanSpan(1440000);// 设置扫描间隔，单位是毫秒

		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void init() {
		getData();

	}

	/**
	 * Builds an Intent from the banner's content type and always puts that type in the extras.
	 * Types 1 and 3 open WebActivity with the banner's pos as id and cmd firstBarMore, type 2
	 * opens PhoneDetailsActivity with the content as a string id, and type 4 opens WebActivity
	 * with the raw content. Any other type leaves intent null, so nothing starts.
	 */
	private void startActivity(ImagePositon ip) {
		int type = ip.getContent_type();
		Intent intent = null;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		switch (type) {
		case 1:
			intent = new Intent(mContext, WebActivity.class);
			bundle.putInt("id", ip.pos);
			bundle.putString("cmd", "firstBarMore");
			intent.putExtras(bundle);
			break;

		case 2:
			intent = new Intent(mContext, PhoneDetailsActivity.class);
			bundle.putString("id", ip.getContent() + "");
			intent.putExtras(bundle);
			break;
		case 3:
			intent = new Intent(mContext, WebActivity.class);

			bundle.putInt("id", ip.pos);
			bundle.putString("cmd", "firstBarMore");
			intent.putExtras(bundle);
			break;

		case 4:
			intent = new Intent(mContext, WebActivity.class);
			bundle.putString("content", ip.getContent());
			intent.putExtras(bundle);

			break;
		}
		if (intent != null) {
			startActivity(intent);
		}

	}

	/**
	 * Rebuilds the gallery from the data list: invaliView gets the container and the item count, a
	 * click maps a position back into data, and a NetGalleryAdapter loads the images.
	 */
	private void onGalleryData() {
		cg.invaliView(mContext, ll, data.size());
		cg.setOnGalleryItemClickListener(new CircleGallery.OnGalleryItemClickListener() {
			@Override
			public void onItemClick(CircleGallery parent, View view, int position) {
				ImagePositon ip = data.get(position);
				startActivity(ip);
			}
		});
		NetGalleryAdapter adapter = new NetGalleryAdapter(data,
				new ImageLoader.ImageLoadListener() {

					@Override
					public void onImageLoaded(int pos, Bitmap src) {
						// Images arrive by data position, so the child index is pos minus the
						// first visible position; for pos 5 with position 3 first visible, child 2
						// is updated. An item off screen gives null and is skipped.
						ImageView cv = (ImageView) cg.getChildAt(pos
								- cg.getFirstVisiblePosition());
						if (cv != null) {
							cv.setImageBitmap(src);
						}
					}

					@Override
					public boolean isRefreshable() {
						// Image refreshes stop once the activity is finishing.
						if (((Activity) mContext).isFinishing()) {
							return false;
						}
						return true;
					}

					@Override
					public boolean isLoadable() {
						return true;

					}
				}) {
			Bitmap defMap = BaseUtil.loadBitmapRes(App.getInstance(),
					R.drawable.free_icon);

			@Override
			public Bitmap getDefault() {

				return defMap;
			};

			@Override
			public boolean isItemEnabled(int pos) {
				return false;
			}
		};
		cg.setAdapter(adapter);
	}

	/**
	 * Requests the banner under the key storeBar, and the BarRequest answer is handled in
	 * onResponse.
	 */
	private void getData() {
		// 广告条
		HttpDataManager.getBar(this, "storeBar");
	}

	/**
	 * Inflates the gallery header, sizes it, then attaches it and myAdapter to the list.
	 * addHeaderView runs before setAdapter, so the header takes list position 0.
	 */
	private void initCriView() {

		View v = View.inflate(mContext, R.layout.circlegallery, null);
		cg = (CircleGallery) v.findViewById(R.id.activity_hall_cg);
		ll = (LinearLayout) v.findViewById(R.id.activity_hall_ll);
		int width = Utils.getWidth((Activity) mContext);
		float dpi = Utils.getDpi((Activity) mContext);

		// The gallery is half as tall as the screen is wide, e.g. 540 px for a 1080 px wide
		// screen.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, width / 2);
		cg.setLayoutParams(p);
		LogTrace.d("HallFragment", "initView", "--" + dpi);
		layoutDeptData.addHeaderView(v);

		adapter = new myAdapter();
		layoutDeptData.setAdapter(adapter);

	}

	private void initView() {

		initTitle("线下门店");
		layoutDeptData = (ListView) findViewById(R.id.deptdata_layout);
		layoutDeptData.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {

		// Location updates run until the screen is closed.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();// 停止定位
		}

		super.onDestroy();
	}

	/**
	 * Rows follow the shops list in order. List positions are one higher than shops indexes
	 * because of the header.
	 */
	private class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shops.size();
		}

		@Override
		public Object getItem(int position) {
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates item_shop only when there is no recycled row, and keeps its three TextViews
			// in a ViewHolder tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PhoneStoreActivity.this)
						.inflate(R.layout.item_shop, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_shop_tv_name);
				holder.loc = (TextView) convertView
						.findViewById(R.id.item_shop_tv_loc);
				holder.distance = (TextView) convertView
						.findViewById(R.id.item_shop_tv_distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Shop s = shops.get(position);
			holder.title.setText(s.getName());
			holder.distance.setText(s.getDistance());
			holder.loc.setText(s.getAddress());
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView distance;
			TextView loc;
		}

	}

	/**
	 * 定位回调监听，首次回调时请求门店列表
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the first callback sends a store-list request, as its result is appended in
			// onResponse; later ones find hasLoc set.
			if (!hasLoc) {
				longitude = location.getLongitude() + "";

				latitude = location.getLatitude() + "";
				LogTrace.d("Avtivity", "MyLocationListenner", longitude + "--"
						+ latitude);

				// The dialog opened here is closed by onResponse whatever the result.
				mDialog = MinorViewUtils.showProgressDialog(PhoneStoreActivity.this);
				HttpDataManager.getStoreList(3, longitude, latitude, 0,
						PhoneStoreActivity.this);
			}
			// Set after the branch so every later callback skips the request.
			hasLoc=true;

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 第 0 项是广告条头部
		if (position >= 1) {
			// Position 0 is the header, so list position 3 maps to shops index 2.
			Shop s = shops.get(position - 1);
			Bundle b = new Bundle();
			b.putInt("id", s.getId());
			b.putString("title", s.getName());
			b.putString("distance", s.getDistance());
			startActivity(mContext, ShopActivity.class, b);
		}

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_phone_store;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// The dialog is dismissed for every response, banner and failed ones included; a non-zero
		// result code changes nothing else.
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof GetStroeListRequest) {

				GetStroeListRequest req = (GetStroeListRequest) response;
				// Store results are appended, so a second list response would add rows instead of
				// replacing them.
				shops.addAll(req.getShops());
				adapter.notifyDataSetChanged();
			} else if (response instanceof BarRequest) {
				BarRequest req = (BarRequest) response;
				// Banner results replace the previous entries, and the same list is also published
				// through DataUtil.data before the gallery is rebuilt.
				data.clear();
				data.addAll(req.getTops());
				DataUtil.data = req.getTops();

				onGalleryData();
			}
		}
	}

}
