/*
 * Shows a two-pane goods category screen: a brand list on the left, and on the right a grid of the
 * selected brand's sub-types under a tappable banner. onCreateView inflates once, builds the grid
 * and banner, shows a progress dialog and requests the data. onResponse stores the brand list and
 * the brand-to-types map, then fills both panes through refreshView. Brand taps swap the grid and
 * banner, grid taps open GoodsListActivity, and banner taps go through startActivity by content
 * type.
 */
package com.syvezo.wall.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.syvezo.wall.ui.GoodsListActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.ui.WebActivity;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.HeaderGridView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsTypeFragment extends BaseFragment implements DataLoader.Callback,
		AdapterView.OnItemClickListener {

	private String TAG = "BaseFragment";
	private View view;
	private ListView lvLeft;
	private Dialog progressDialog;
	private PhoneBuyBottomGirdAdapter adapter1;
	private PhoneTypeGirdAdapter adapter2;
	private List<Phonebrand> brandsList = new ArrayList<Phonebrand>();
	/**
	 * This is the grid adapter's backing list; it is changed in place with clear and addAll, so
	 * adapter2 keeps pointing at the same list.
	 */
	private List<Phonebrand> types = new ArrayList<Phonebrand>();
	private Map<Phonebrand, List<Phonebrand>> map = new HashMap<Phonebrand, List<Phonebrand>>();
	private HeaderGridView gvType;
	/**
	 * Separate from BaseFragment's private mContext; set in onCreateView before initView needs it.
	 */
	private Context mContext;
	/**
	 * Starts at 0 to match the first brand that refreshView shows, so tapping row 0 before any
	 * other row is ignored.
	 */
	private int curSelect;

	ImageView ivHead;
	ImagePositon postion;

	private void refreshView() {

		// A new left adapter is built for the new brandsList, while the grid keeps adapter2 and is
		// only notified.
		adapter1 = new PhoneBuyBottomGirdAdapter(mContext, brandsList);
		lvLeft.setAdapter(adapter1);
		lvLeft.setOnItemClickListener(this);

		// Assumes at least one brand: an empty list throws IndexOutOfBoundsException here.
		Phonebrand b = brandsList.get(0);
		types.addAll(map.get(b));
		String curUrl = b.getAdver_url();
		// The advert id becomes pos, which startActivity later sends as "id".
		postion = new ImagePositon(b.getAdver_id(), curUrl);
		postion.setContent_type(b.getmType());
		postion.setContent(b.getDetails());
		Utils.loadImage(b.getAdver_image(), ivHead);

		adapter2.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and set up only once; later calls reuse the view and skip the data request.
		if (view == null) {
			LogTrace.d(TAG, "onCreateView", "----------");
			view = inflater.inflate(R.layout.activity_phone_list, null);
			lvLeft = (ListView) view.findViewById(R.id.activity_phone_list_lv_left);
			gvType = (HeaderGridView) view.findViewById(R.id.activity_phone_list_gv);
			mContext = getActivity();
			initView();
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (null != parent) {
			// A view can have only one parent, so the cached view is detached from its old
			// container before being returned.
			parent.removeView(view);
		}

		return view;
	}

	private void init() {
		progressDialog = MinorViewUtils.showProgressDialog(mContext);
		getData();
	}

	private void getData() {
		HttpDataManager.getGoodsCateList(this);
	}

	private void startActivity(ImagePositon ip) {
		if (ip == null) {
			return;
		}
		int type = ip.getContent_type();
		Intent intent = null;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		// Types 1 and 3 open WebActivity with pos as id; type 2 opens PhoneDetailsActivity with
		// the content as a string id (null becomes "null"); type 4 opens WebActivity with the raw
		// content; any other type starts nothing.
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
		if (intent != null)
			startActivity(intent);
	}

	private void initView() {
		initTitle(view, true);
		adapter2 = new PhoneTypeGirdAdapter(mContext, types);
		LinearLayout ll = new LinearLayout(mContext);
		ivHead = new ImageView(mContext);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Utils.getWidth(getActivity()) / 4);
		ivHead.setLayoutParams(p);
		ivHead.setScaleType(ImageView.ScaleType.FIT_XY);
		ivHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// postion is null until the first response arrives, so a banner tap before then
				// does nothing.
				startActivity(postion);
			}
		});
		int top = Utils.toDpSize(10, false, getActivity());
		int left = Utils.toDpSize(15, false, getActivity());
		ll.setPadding(left, top, left, left);
		ll.addView(ivHead);
		gvType.addHeaderView(ll);
		gvType.setAdapter(adapter2);
		gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 前3项是表头所占的位置
				if (arg2 >= 3) {
					// For example, position 5 maps to types index 2.
					Phonebrand p = types.get(arg2 - 3);
					Bundle b = new Bundle();
					LogTrace.d(TAG, "onItemClick", "arg2:" + arg2);
					// A brand_id of 0 sends the item's own cate; otherwise cate is fixed at 1 and
					// the brand id is sent as id.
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg2 == curSelect)
			return;
		adapter1.setCurrentSelcet(arg2);
		adapter1.notifyDataSetChanged();
		this.curSelect = arg2;

		Phonebrand brand = brandsList.get(arg2);

		types.clear();
		types.addAll(map.get(brand));
		adapter2.notifyDataSetChanged();

		String curUrl = brand.getAdver_url();
		postion = new ImagePositon(brand.getAdver_id(), curUrl);
		postion.setContent_type(brand.getmType());
		postion.setContent(brand.getDetails());
		Utils.loadImage(brand.getAdver_image(), ivHead);

	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(progressDialog);
		// Only a zero resCode with a PhoneBuyRequest is used; any other response just closes the
		// dialog.
		if (resCode == 0) {
			if (response instanceof PhoneBuyRequest) {
				PhoneBuyRequest req = (PhoneBuyRequest) response;
				brandsList = req.getPhonebrands();
				map = req.getMap();
				refreshView();
			}
		}
	}
}
