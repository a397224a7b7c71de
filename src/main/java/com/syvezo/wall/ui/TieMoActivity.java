/*
 * Screen with two entries, one opening a booking screen (YuYueActivity) and one opening the
 * booking list (YuYueListActivity), plus a count read from the user info each time the screen
 * resumes. A booking is refused once getPast_times() reaches 2. onResponse dismisses mDialog and
 * shows a toast for error codes.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

/**
 * 贴膜
 */
public class TieMoActivity extends BaseActivity implements DataLoader.Callback,View.OnClickListener{
	private Context mContext = this;
	private Dialog mDialog;
	@InjectView(R.id.activiy_tiemo_tv_times)
	TextView tvTimes;
	@InjectView(R.id.activity_tiemo_ll_yuyue)
	LinearLayout llYuYue;
	@InjectView(R.id.activity_tiemo_ll_list)
	LinearLayout llList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
	}

	@Override
	public void onClick(View v) {
		// Only llYuYue and llList get this listener, so the else branch handles taps on llList.
		if (v.getId() == R.id.activity_tiemo_ll_yuyue){
			// With a past_times value of 1 the booking screen opens. With a value of 2 or more the
			// toast shows and no screen starts.
			if (Utils.getUserInfo().getPast_times() >=2){
				MinorViewUtils.showToast("您本年度的免费贴膜优惠已享受完", mContext);
				return;
			} else {
				startActivity(mContext,YuYueActivity.class,null);
			}
		} else {
			startActivity(mContext, YuYueListActivity.class, null);
		}
	}
	
	private void init() {
	}
	
	
	private void getData() {
	}

	private void initView() {
		initTitle("免费贴膜");
		llYuYue.setOnClickListener(this);
		llList.setOnClickListener(this);
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		// resCode 0 is success and shows nothing; any other code shows the response as a toast.
		if (resCode != 0){
			MinorViewUtils.showToast(response.toString(), this);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_tiemo;
	}

	/**
	 * Runs on every resume, so the count shown matches the user info current when the user returns
	 * from the screens started here.
	 */
	@Override
	protected void onResume() {
		//从userinfo获取免费贴膜次数
		tvTimes.setText(Utils.getUserInfo().getPast_times()+"次");
		super.onResume();
	}
}
