/*
 * Shows a category center: a left list of brands and a grid of the selected brand's items under a
 * banner image. onCreate builds the views first, then init shows a progress dialog and requests
 * the category list. onResponse stores the brands and their item map, and refreshView fills the
 * grid and banner from the first brand. Tapping a brand swaps the grid items and the banner.
 * Tapping the banner opens a page chosen by its content type, and tapping an item opens
 * GoodsListActivity with its category or brand.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.PhoneBuyBottomGirdAdapter;
import com.syvezo.wall.adapter.PhoneTypeGirdAdapter;
import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.PhoneBuyRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.HeaderGridView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类中心
 */
public class GoodsTypeActivity extends BaseActivity implements DataLoader.Callback, AdapterView.OnItemClickListener {
	private String TAG = "GoodsTypeActivity";
	private Context mContext = this;
	private ListView lvLeft;
	private HeaderGridView gvType;
	private PhoneBuyBottomGirdAdapter adapter1;
	private PhoneTypeGirdAdapter adapter2;
	private Dialog progressDialog;
	/**
	 * Highlighted brand index. It starts at 0, the brand refreshView shows first.
	 */
	private int curSelect;
	private List<Phonebrand> brandsList = new ArrayList<Phonebrand>();
	/**
	 * Backing list of adapter2, cleared and refilled in place so the grid adapter keeps the same
	 * reference.
	 */
	private List<Phonebrand> types = new ArrayList<Phonebrand>();
	private Map<Phonebrand, List<Phonebrand>> map = new HashMap<Phonebrand, List<Phonebrand>>();
	ImageView ivHead;
	/**
	 * Target of the banner tap. It stays null until the first response arrives, so an earlier tap
	 * does nothing.
	 */
	ImagePositon postion;

	/**
	 * Needs at least one brand, because the first brand fills both the grid and the banner. Called
	 * once per successful category response.
	 */
	private void refreshView() {
		adapter1 = new PhoneBuyBottomGirdAdapter(mContext, brandsList);
		lvLeft.setAdapter(adapter1);
		lvLeft.setOnItemClickListener(this);
		Phonebrand b = brandsList.get(0);
		types.addAll(map.get(b));
		adapter2.notifyDataSetChanged();
		String curUrl = b.getAdver_url();
		postion = new ImagePositon(b.getAdver_id(), curUrl);
		postion.setContent_type(b.getmType());
		postion.setContent(b.getDetails());
		Utils.loadImage(b.getAdver_image(), ivHead);
	}

	private void init() {
		progressDialog = MinorViewUtils.showProgressDialog(mContext);
		getData();
	}

	private void getData() {
		HttpDataManager.getGoodsCateList(this);
	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_list);
		lvLeft = (ListView) findViewById(R.id.activity_phone_list_lv_left);
		gvType = (HeaderGridView) findViewById(R.id.activity_phone_list_gv);
		initView();
		init();
	}

	/**
	 * Routes by content type and puts "type" in the extras. Types 1 and 3 open WebActivity with
	 * the position id and a "firstBarMore" command. Type 2 opens PhoneDetailsActivity with the
	 * content as id, type 4 opens WebActivity with the content itself, and any other type opens
	 * nothing.
	 */
	private void startActivity(ImagePositon ip) {
		if (ip == null) {
			return;
		}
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
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void initView() {
		initTitlePhone();
		adapter2 = new PhoneTypeGirdAdapter(mContext, types);
		LinearLayout ll = new LinearLayout(mContext);
		ivHead = new ImageView(mContext);
		// -1 is MATCH_PARENT, so the banner spans the full width and is a quarter of the screen
		// width tall. FIT_XY stretches the image to fill that box.
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(-1, Utils.getWidth(this) / 4);
		ivHead.setLayoutParams(p);
		ivHead.setScaleType(ImageView.ScaleType.FIT_XY);
		ivHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(postion);
			}
		});
		int top = Utils.toDpSize(10, false, GoodsTypeActivity.this);
		int left = Utils.toDpSize(15, false, GoodsTypeActivity.this);
		ll.addView(ivHead);
		// The 10dp value is the top padding, and the 15dp value pads left, right and bottom.
		ll.setPadding(left, top, left, left);
		gvType.addHeaderView(ll);
		gvType.setAdapter(adapter2);
		gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code treats the first 3 positions as the header row, so an item's index is
				// position minus 3 and taps on the header are ignored.
				if (position >= 3) {
					Phonebrand p = types.get(position - 3);
					Bundle b = new Bundle();
					// A brand id of 0 passes only the item's category. Otherwise the extras carry
					// category 1 plus the brand id, which GoodsListActivity reads as "cate" and
					// "id".
					if (p.getBrand_id() == 0) {
						b.putInt("cate", p.getCate());
					} else {
						b.putInt("cate", 1);
						b.putInt("id", p.getBrand_id());
					}
					Intent it = new Intent(mContext, GoodsListActivity.class);
					it.putExtras(b);
					startActivity(it);
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Same swap as refreshView, except that the grid list is cleared first. Retapping the
		// current brand does nothing.
		if (position != curSelect) {
			adapter1.setCurrentSelcet(position);
			adapter1.notifyDataSetChanged();
			curSelect = position;
			Phonebrand brand = brandsList.get(position);
			types.clear();
			types.addAll(map.get(brand));
			adapter2.notifyDataSetChanged();
			String curUrl = brand.getAdver_url();
			postion = new ImagePositon(brand.getAdver_id(), curUrl);
			postion.setContent_type(brand.getmType());
			postion.setContent(brand.getDetails());
			Utils.loadImage(brand.getAdver_image(), ivHead);
		}
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// The dialog from init is dismissed on success and on error alike.
		MinorViewUtils.dismissDialog(progressDialog);
		if (resCode == 0) {
			if (response instanceof PhoneBuyRequest) {
				PhoneBuyRequest req = (PhoneBuyRequest) response;
				brandsList = req.getPhonebrands();
				map = req.getMap();
				refreshView();
			}
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}

	}
}
