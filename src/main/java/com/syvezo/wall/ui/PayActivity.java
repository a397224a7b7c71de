/*
 * Shows the amount for an order and, when the user picks Alipay or WeChat Pay, asks the server for
 * a payment request, then hands the reply to PayUtils. The order number, price text and yuyue flag
 * come from the launching extras. yuyue defaults to false when absent and is passed on to
 * PayUtils.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.alipay.AlipayBeen;
import com.syvezo.wall.alipay.PayUtils;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.PayRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

public class PayActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener {

	@InjectView(R.id.activity_pay_ll_pay)
	LinearLayout llPay;
	@InjectView(R.id.activity_pay_tv_price)
	TextView tvPrice;
	@InjectView(R.id.activity_pay_ll_wechat)
	LinearLayout llWechat;
	private Context mContext = this;
	private String order_number;
	private boolean isYuyue;
	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		init();
	}

	private void init() {
	}

	private void getData() {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
	}

	/**
	 * Reads the extras, so the launching intent must carry a bundle; the price is shown exactly as
	 * given.
	 */
	private void initView() {
		initTitle("购买确认");
		Bundle b = getIntent().getExtras();
		order_number = b.getString("Order_number");
		isYuyue = b.getBoolean("yuyue");
		String price = b.getString("Price");
		tvPrice.setText("￥" + price);
		llPay.setOnClickListener(this);
		llWechat.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_pay;
	}

	/**
	 * resId 0 marks the Alipay sign reply and any other id the WeChat order reply; a failed
	 * request shows the response text.
	 */
	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof PayRequest) {
				PayRequest req = (PayRequest) response;
				AlipayBeen b = req.getBeen();
				PayUtils util = new PayUtils(mContext, b);
				util.setYuyue(isYuyue);
				if (resId == 0) {
					//支付宝
					util.pay();
				} else {
					//微信支付
					util.weixinPay();
				}
			}
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);

		}
	}

	/**
	 * The progress dialog opens before the request and is closed in onResponse. WeChat orders also
	 * send the device's local IP address.
	 */
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		switch (id) {
		case R.id.activity_pay_ll_pay:
			HttpDataManager.getSdkAlipaySign(order_number, this);
			break;
		case R.id.activity_pay_ll_wechat:
			String ip = Utils.getLocalIpAddress(mContext);
			HttpDataManager.addWxOrder(order_number, ip, this);
			break;
		default:
			break;
		}
	}

}
