/*
 * Shows a list of stores near a position and lets the user pick one. The position comes from the
 * launching intent; if its longitude is empty, a location fix is requested first, and the listener
 * feeds that fix back into getData to start the store request. The response replaces the shared
 * shops list, which the adapter reads on every call. A tap either opens the store's detail screen
 * or, depending on the "type" extra, hands the chosen store back to the caller as the activity
 * result.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvezo.wall.R;
import com.syvezo.wall.been.Shop;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetStroeListRequest;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 商店列表/选择商店
 */
public class ShopListActivity extends BaseActivity implements DataLoader.Callback{
	/**
	 * Source for both the adapter and the click handler. It is replaced by the list from the
	 * server response, not filled in place.
	 */
	private List<Shop> shops = new ArrayList<Shop>();
	private myAdapter adapter = new myAdapter();
	private LocationClient mLocClient;
	@InjectView(R.id.activity_shop_lv)
	private ListView lvShop;
	private boolean help;
	private Context mContext = this;
	private Dialog mDialog;
	private String longitude,latitude; // 经度、纬度
	/**
	 * Read from the intent. 0 means a tap opens the store page; any other value returns the store
	 * to the caller.
	 */
	private int type;
	/**
	 * Set after the first location fix, so later periodic fixes do not start more store requests.
	 */
	private boolean hasLoc = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		initView();
		getData();
	}

	/**
	 * Longitude decides the path. If present, the store list is requested and a progress dialog
	 * shown until onResponse closes it. If missing, location is started and the listener calls
	 * back here once coordinates are set.
	 */
	private void getData() {
		if (!Utils.isEmpter(longitude)) {
			mDialog = MinorViewUtils.showProgressDialog(this);
			HttpDataManager.getStoreList(3, longitude, latitude, 0, this);
		} else {
			initLoc();
		}
	}

	private void findView() {
		// Assumes the launching intent carries extras. A missing longitude sends getData down the
		// location path.
		Bundle b = getIntent().getExtras();
		longitude = b.getString("longitude");
		latitude = b.getString("latitude");
		type = b.getInt("type");
		initTitle("选择门店");
	}

	/**
	 * 停止正在进行的定位
	 */
	protected void onDestroy() {
		// Any location request still running is stopped when the screen is closed.
		if (mLocClient != null && mLocClient.isStarted())
			mLocClient.stop();
		super.onDestroy();
	}

	private void initLoc() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Repeat interval for location updates. Only the first result is used because of hasLoc.
		option.setScanSpan(1440000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initView() {
		// Also called again after each response. Setting the adapter again makes the list reread
		// the new shops field.
		lvShop.setAdapter(adapter);
		lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				Shop s = shops.get(position);
				// With type 0 the store id, name and distance are passed to ShopActivity.
				// Otherwise the whole Shop is returned under "object" with RESULT_OK, and this
				// screen is popped.
				if (type == 0) {
					b.putInt("id", s.getId());
					b.putString("title", s.getName());
					b.putString("distance", s.getDistance());
					startActivity(mContext, ShopActivity.class, b);
				} else {
					Intent it = new Intent();
					b.putSerializable("object", s);
					it.putExtras(b);
					setResult(RESULT_OK, it);
					activityManager.popup();
				}

			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_shop_list;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof GetStroeListRequest) {
				GetStroeListRequest req = (GetStroeListRequest) response;
				shops = req.getShops();
				initView();
			}
		} else {
			MinorViewUtils.showToast(response.toString(), this);
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the first fix sets coordinates and loads stores; later ones find hasLoc set.
			if (!hasLoc) {

				// Coordinates are kept as strings because the request and the intent extras use
				// strings.
				longitude = location.getLongitude() + "";
				latitude = location.getLatitude() + "";

				LogTrace.d("Avtivity", "MyLocationListenner", longitude);
				getData();
			}
			hasLoc = true;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their three TextViews cached in a holder on the view tag.
			// Recycled rows only get new text.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ShopListActivity.this)
						.inflate(R.layout.item_shop, null);
				holder.name = (TextView) convertView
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
			holder.name.setText(s.getName());
			holder.distance.setText(s.getDistance());
			holder.loc.setText(s.getAddress());
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView distance;
			public TextView loc;
		}
	}
}
