/*
 * Shows a coupon passed in the launching Intent and lets the user claim it. A tap on the take
 * image goes one of two ways: a logged-out user is sent to LoginActivity with a "NO" flag, and a
 * logged-in user gets a progress dialog while HttpDataManager.addUserCoupon runs with this
 * activity as the callback. onResponse closes that dialog and shows a toast when the request
 * fails.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Coupon;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.SimpleHttpReq;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

/**
 * 领取优惠券
 */
public class TakeCouponActivity extends BaseActivity implements DataLoader.Callback,View.OnClickListener{
	private Context mContext = this;
	private Dialog mDialog;
	private Coupon coupon;
	@InjectView(R.id.activity_take_coupon_tv_money)
	TextView tvMoney;
	@InjectView(R.id.activity_take_coupon_tv_endtime)
	TextView tvTime;
	@InjectView(R.id.activity_take_coupon_tv_name)
	TextView tvName;
	@InjectView(R.id.activity_take_coupon_iv_take)
	ImageView tvTake;
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		
		// An empty Utils.id counts as logged out, so the claim request is only sent for a
		// logged-in user.
		if (Utils.isEmpter(Utils.id)){
			bundle.putBoolean("NO", true);
			startActivity(mContext, LoginActivity.class, bundle);
		} else {
		// The dialog is kept in mDialog so that onResponse can dismiss it when the request
		// returns.
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.addUserCoupon(coupon.getId(), this);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		initTitle("领取优惠券");
		// Precondition: the Intent must carry extras holding a Coupon under "data". If getExtras()
		// returns null, this line throws a NullPointerException before any view is filled.
		coupon = (Coupon) this.getIntent().getExtras().getSerializable("data");
		tvMoney.setText("￥"+coupon.getPrice());
		tvTime.setText("有效期至："+coupon.getEnd_date());
		tvName.setText(coupon.getName()+"●"+coupon.getInfo());
		tvTake.setOnClickListener(this);
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		// resCode 0 is treated as success. Any other code shows the response's toString() as a
		// toast.
		if (resCode == 0){
			if (response instanceof SimpleHttpReq){
				SimpleHttpReq req = (SimpleHttpReq) response;
			}
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

	@Override
	protected int getContentViewId() {
		
		return R.layout.activity_take_coupon;
	}
}
