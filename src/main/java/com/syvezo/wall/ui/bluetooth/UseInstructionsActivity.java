/*
 * Shows a fixed instructions screen: it sets the page title and supplies the
 * activity_useinstructions layout through getContentViewId, with no other logic.
 */
package com.syvezo.wall.ui.bluetooth;

import android.content.Context;
import android.os.Bundle;

import com.syvezo.wall.R;
import com.syvezo.wall.ui.BaseActivity;

/**
 * 功能操作说明
 */
public class UseInstructionsActivity extends BaseActivity {
	private Context mContext = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		initTitle("功能操作说明");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_useinstructions;
	}
}
