/*
 * Sends the order's current coupon id, price sum and goods ids to getUsefulCoupon, fills the list
 * with the returned coupons, and preselects the index the server reports. The right-title button
 * reads the adapter's current index back and returns that coupon, or null for -1, under "data"
 * with RESULT_OK.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.CouponAdapter;
import com.syvezo.wall.been.Coupon;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetUserCouponRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 选择优惠券：列出本单可用的优惠券（getUsefulCoupon），勾选一张后“确定”把它放在 "data" 里交回确认订单页；
 * 不勾选则交回 null，即不用优惠券。
 */
public class CouponActivity extends BaseActivity implements DataLoader.Callback {
	@InjectView(R.id.activity_coupon_lv)
	ListView lv;
	@InjectView(R.id.activity_coupon_tv)
	TextView tvNull;

	private Context mContext = this;
	private Dialog mDialog;
	private CouponAdapter adapter;
	private List<Coupon> coupons = new ArrayList<Coupon>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("使用优惠券");
		initRightTitle("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = adapter.getCurIndex();
				Intent it = new Intent();
				// Index -1 puts a null extra; any other index picks from coupons, the same list
				// the adapter shows, so the two must stay in step.
				it.putExtra("data", index == -1 ? null : coupons.get(index));
				setResult(RESULT_OK, it);
				activityManager.popup();
			}
		});
		adapter = new CouponAdapter(mContext, coupons);
		lv.setAdapter(adapter);
		Intent it = getIntent();
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		// the coupon already chosen for this order comes back preselected
		HttpDataManager.getUsefulCoupon(it.getIntExtra("couponId", 0), it.getStringExtra("priceSum"),
				it.getStringExtra("goodsIds"), this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_coupon;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			GetUserCouponRequset req = (GetUserCouponRequset) response;
			coupons.addAll(req.getCoupons());
			// The server's choice becomes the adapter's checked index, which the confirm button
			// reads back.
			adapter.setCurIndex(req.getSelect());
			// The empty text shows only when no coupon applies to this order.
			tvNull.setVisibility(coupons.size() == 0 ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			// On failure response holds the message, and the list stays empty.
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}
}
