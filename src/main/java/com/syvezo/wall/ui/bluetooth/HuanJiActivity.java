/*
 * Shows the phone-switch entry screen. One button opens the new-phone receiving screen, the other
 * opens the old-phone data screen, and the icon on the right of the title opens the usage
 * instructions.
 */
package com.syvezo.wall.ui.bluetooth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvezo.wall.R;
import com.syvezo.wall.ui.BaseActivity;

import roboguice.inject.InjectView;

public class HuanJiActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext = this;

	@InjectView(R.id.activity_huanji_bt_new)
	Button btNew;
	@InjectView(R.id.activity_huanji_bt_old)
	Button btOld;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		btNew.setOnClickListener(this);
		btOld.setOnClickListener(this);
		initTitle("一键换机");
		initRightTitle(R.drawable.vip_more, new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(mContext, UseInstructionsActivity.class, null);
			}
		});
	}

	/**
	 * Supplies the layout that holds the two button ids matched in onClick.
	 */
	protected int getContentViewId() {
		return R.layout.activity_huanji;
	}

	public void onClick(View v) {
		// Routes by view id, so any other view that uses this listener falls through to the empty
		// default branch.
		switch(v.getId()) {
			case R.id.activity_huanji_bt_new:
				startActivity(mContext, NewBluetoothActivity.class, null);
				break;
			case R.id.activity_huanji_bt_old:
				startActivity(mContext, PhoneDataActivity.class, null);
				break;
			default:break;
		}
	}
}
