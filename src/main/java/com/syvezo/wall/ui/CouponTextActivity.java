/*
 * Shows a fixed text screen titled 使用规则; every line of content comes from the layout.
 */
package com.syvezo.wall.ui;

import android.os.Bundle;

import com.syvezo.wall.R;

/**
 * 优惠券使用规则（我的优惠券右上角），文字在 coupon_info 字串里。
 */
public class CouponTextActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("使用规则");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_coupon_text;
	}
}
