/*
 * Shows one store's details. It is opened with extras id, title and distance, requests store info
 * for that id, and fills the images, text fields and activity list from the returned Shop. The
 * same reply carries an ImagePositon, which the activity row opens. The location row passes the
 * store's name, phone, address, coordinates and hours to MapActivity. shop and iamgePositon stay
 * null until a successful reply, and the click handler checks for that.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.been.Phonestore;
import com.syvezo.wall.been.Shop;
import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetStroeInfoRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.MyListView;
import com.zw.net.DataLoader;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 门店信息
 */
public class ShopActivity extends BaseActivity implements
		DataLoader.Callback, View.OnClickListener {
	@InjectView(R.id.activity_shop_bt_back)
	private Button btBack;
	@InjectView(R.id.activity_shop_iv_bg)
	private ImageView ivBg;
	@InjectView(R.id.activity_shop_iv_head)
	private ImageView ivHead;
	@InjectView(R.id.activity_shop_mlv)
	private MyListView mlv;
	@InjectView(R.id.activity_shop_tv_address)
	private TextView tvAddress;
	@InjectView(R.id.activity_shop_tv_distance)
	private TextView tvDistance;
	@InjectView(R.id.activity_shop_tv_activity)
	private TextView tvActivity;
	@InjectView(R.id.activity_shop_tv_info)
	private TextView tvInfo;
	@InjectView(R.id.activity_shop_tv_name)
	private TextView tvName;
	@InjectView(R.id.activity_shop_tv_tel)
	private TextView tvTel;
	@InjectView(R.id.activity_shop_tv_time)
	private TextView tvTime;
	@InjectView(R.id.activity_shop_tv_title)
	private TextView tvitle;
	@InjectView(R.id.activity_shop_ll_loc)
	private LinearLayout llLoc;
	@InjectView(R.id.activity_shop_ll_activity)
	private LinearLayout llAct;

	private Context mContext = this;
	private List<Phoneactivity> phoneactivitysList;
	private Dialog mDialog;
	private int deptid;
	private String title, distance;
	private Shop shop;
	private ImagePositon iamgePositon;
	private String longitude, latitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here directly, while getContentViewId returns 0.
		setContentView(R.layout.activity_shop);
		initView();
		// Must follow initView, which reads deptid from the extras that the request uses.
		getData();
	}

	private void getData() {
		mDialog=MinorViewUtils.showProgressDialog(this);
		HttpDataManager.getStoreInfo(deptid, this);
	}

	private void initView() {
		llLoc.setOnClickListener(this);
		llAct.setOnClickListener(this);
		btBack.setOnClickListener(this);
		Bundle b = getIntent().getExtras();
		// Bundle.getInt yields 0 when the "id" extra is absent.
		deptid = b.getInt("id");
		title = b.getString("title");
		distance = b.getString("distance");
	}

	private void refreshView() {
		// MyAdapter reads this field, so the list must be assigned before the new adapter is
		// attached.
		phoneactivitysList = shop.getActivitys();
		MyAdapter adapter = new MyAdapter();
		mlv.setAdapter(adapter);
		tvAddress.setText(shop.getAddress());
		tvDistance.setText(distance);
		// The activity text is shown in full-width parentheses only when it is non-empty;
		// otherwise tvActivity keeps its layout text.
		if (!Utils.isEmpter(shop.getActivityText())) {
			tvActivity.setText("（" + shop.getActivityText() + "）");
		}
		tvInfo.setText("店长寄语：" + shop.getOwner_words());
		tvName.setText("店长姓名：" + shop.getOwner_name());
		tvTel.setText(shop.getPhone());
		// Hours are joined with a dash, for example "09:00" and "21:00" give "09:00-21:00".
		tvTime.setText(shop.getBegin_time() + "-" + shop.getEnd_time());
		tvitle.setText(title + "");
		Utils.loadImage(shop.getImage(), ivBg);
		Utils.loadImageRound(shop.getOwner_image(), ivHead,
				Utils.toDpSize(10, false, this));
	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if(resCode==0){
			// Other successful reply types are ignored, leaving shop and iamgePositon unchanged.
			if(response instanceof GetStroeInfoRequset){
				GetStroeInfoRequset req = (GetStroeInfoRequset) response;
				shop = req.getShop();
				iamgePositon = req.getIamgePositon();
				refreshView();
			}
		}else{
			MinorViewUtils.showToast(response.toString(), this);
		}
	}

	/**
	 * This private overload opens a screen chosen by the content type. Types 1 and 3 open
	 * WebActivity with ip.pos and cmd "firstBarMore". Type 2 opens PhoneDetailsActivity with the
	 * content as a string id. Type 4 opens WebActivity with the raw content. Every bundle also
	 * carries the type.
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
			bundle.putString("cmd","firstBarMore");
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
			bundle.putString("cmd","firstBarMore");
			intent.putExtras(bundle);
			break;
		case 4:
			intent = new Intent(mContext, WebActivity.class);
			bundle.putString("content", ip.getContent());
			intent.putExtras(bundle);
			break;
		default:
			break;
		}

		// Any type outside 1 to 4 leaves intent null, and the click does nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_shop_bt_back:
			activityManager.popup();
			break;
		case R.id.activity_shop_ll_activity:
			if (iamgePositon != null) {
				startActivity(iamgePositon);
			}
			break;
		default:
			// Only llLoc reaches this branch, since it is the one remaining view with this
			// listener; before a reply arrives the click is ignored.
			if (shop == null) {
				break;
			}
			Phonestore store = new Phonestore(shop.getName(), shop.getPhone(), shop.getAddress());
			store.setLatitude(shop.getLatitude());
			store.setLongitude(shop.getLongitude());
			store.setBegin_time(shop.getBegin_time());
			store.setEnd_time(shop.getEnd_time());
			Bundle b=new Bundle();
			b.putSerializable("phone_store", store);
			startActivity(mContext, MapActivity.class, b);
			break;
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The adapter exists only after refreshView, so phoneactivitysList has already been
			// taken from shop.
			return phoneactivitysList.size();
		}

		@Override
		public Object getItem(int position) {
			return phoneactivitysList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its ViewHolder from the tag, so the child lookups happen once
			// per inflated view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ShopActivity.this).inflate(
						R.layout.item_shop_activity, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.item_shop_activity_tv_title);
				holder.info = (TextView) convertView
						.findViewById(R.id.item_shop_activity_tv_info);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.item_shop_activity_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Phoneactivity p = phoneactivitysList.get(position);
			holder.name.setText(p.getTitle());
			Utils.loadImage(p.getImage(), holder.iv);
			holder.info.setText(p.getDigest());
			return convertView;
		}

		class ViewHolder {
			TextView name, info;
			ImageView iv;
		}
	}

}
