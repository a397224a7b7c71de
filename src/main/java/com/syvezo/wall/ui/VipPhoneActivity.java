/*
 * Shows VIP goods in two paged tabs: phones (category 1) and others (category 2). Each tab has its
 * own list, adapter, next page number and more-pages flag. getData requests the current tab's next
 * page, and onResponse routes the result by the category recorded in the request, appends it and
 * advances that tab's page. Switching tabs fetches only when the target tab is empty; later pages
 * come through loadmore, which the adapters call. Tapping an item opens PhoneDetailsActivity with
 * the goods id, model name and a VIP flag.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.VipGoodsAdapter;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetAttentionRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class VipPhoneActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener, VipGoodsAdapter.LoadMoreListen {
	private Context mContext = this;
	@InjectView(R.id.activity_vip_goods_gv1)
	GridView gv1;// 手机
	@InjectView(R.id.activity_vip_goods_gv2)
	GridView gv2;// 其他
	@InjectView(R.id.activity_vip_goods_bt_phone)
	Button btPhone;// 手机
	@InjectView(R.id.activity_vip_goods_bt_other)
	Button btOther;// 其他
	private List<Goods> goods1 = new ArrayList<Goods>();
	private List<Goods> goods2 = new ArrayList<Goods>();
	/**
	 * Next page to request per tab, starting at 1 and advanced only by a successful response.
	 */
	private int page1 = 1;
	private int page2 = 1;
	private VipGoodsAdapter adapter1, adapter2;
	// 1 = 手机, 2 = 其他
	private int goods_category = 1;
	/**
	 * Reassigned each time a progress dialog is shown; onResponse dismisses the latest one.
	 */
	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the dialog and requests page 1 of the phone tab, because goods_category starts at
		// 1.
		init();
		initView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activity_vip_goods_bt_other) {
			// Tapping the tab already shown returns at once, so no colour change or refetch
			// happens.
			if (goods_category == 2) {
				return;
			}
			btOther.setTextColor(getResources().getColor(R.color.title_bg));
			btPhone.setTextColor(getResources().getColor(R.color.text_gray));
			goods_category = 2;
			gv1.setVisibility(View.GONE);
			gv2.setVisibility(View.VISIBLE);

		} else {
			if (goods_category == 1) {
				return;
			}
			btPhone.setTextColor(getResources().getColor(R.color.title_bg));
			btOther.setTextColor(getResources().getColor(R.color.text_gray));
			goods_category = 1;
			gv1.setVisibility(View.VISIBLE);
			gv2.setVisibility(View.GONE);

		}
		// Fetches only when the newly shown tab has no goods yet. The first switch to the other
		// tab, for example, requests page2, which is still 1.
		if (goods_category == 1 && goods1.size() > 0
				|| goods_category == 2 && goods2.size() > 0) {

		} else {
			mDialog = MinorViewUtils.showProgressDialog(mContext);
			getData();
		}

	}

	private void init() {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		getData();

	}

	private void getData() {
		int page;
		if (goods_category == 1) {
			page = page1;
		} else {
			page = page2;
		}
		// The category goes into the request, and onResponse reads it back to choose the target
		// list.
		HttpDataManager.memberGoods(page, goods_category, this);
	}

	private void initView() {
		initTitle("会员专享");
		adapter1 = new VipGoodsAdapter(mContext, goods1);
		adapter2 = new VipGoodsAdapter(mContext, goods2);
		adapter1.setListen(this);
		adapter2.setListen(this);
		gv1.setAdapter(adapter1);
		gv2.setAdapter(adapter2);
		btOther.setOnClickListener(this);
		btPhone.setOnClickListener(this);
		// Highlights the phone tab to match the initial goods_category of 1.
		btPhone.setTextColor(getResources().getColor(R.color.title_bg));
		gv1.setOnItemClickListener(this);
		// The second grid uses its own listener reading goods2, while the first grid's taps go to
		// onItemClick, which reads goods1.
		gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Goods good = goods2.get(position);
				Bundle b = new Bundle();
				b.putString("id", good.getId() + "");
				b.putString("model_name", good.getPhone());
				b.putBoolean("ISVIPGOODS", true);
				startActivity(mContext, PhoneDetailsActivity.class, b);
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_vip_goods;
	}

	/**
	 * Whether the 手机 tab has further pages; isMore2 holds the same for the 其他 tab.
	 */
	private boolean isMore;
	private boolean isMore2;

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// The dialog is dismissed before any branch, so it closes on both success and error.
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof GetAttentionRequest) {
				GetAttentionRequest req = (GetAttentionRequest) response;
				// The response is routed by the category the request asked for.
				if ((Integer) req.getPostContent().get("goods_category") == 1) {
					isMore = req.isMore();
					goods1.addAll(req.getGoods());
					adapter1.notifyDataSetChanged();
					// Page and more flag update only here, so a failed request repeats the same
					// page next time.
					page1++;
				} else {
					isMore2 = req.isMore();
					goods2.addAll(req.getGoods());
					adapter2.notifyDataSetChanged();
					page2++;
				}
			}
		} else {
			// On any non-zero code the response object's text is shown as a toast.
			MinorViewUtils.showToast(response.toString(), this);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Goods good = goods1.get(position);
		Bundle b = new Bundle();
		b.putString("id", good.getId() + "");
		b.putString("model_name", good.getPhone());
		b.putBoolean("ISVIPGOODS", true);
		startActivity(mContext, PhoneDetailsActivity.class, b);
	}

	@Override
	public void loadmore() {
		// Loads more only for the tab on screen, and only after its last response said more pages
		// exist; both flags stay false until then.
		if (goods_category == 1 ? isMore : isMore2) {
			getData();
		}

	}

}
