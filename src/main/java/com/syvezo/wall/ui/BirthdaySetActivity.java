/*
 * Lets the user pick a birthday on a date wheel and saves it to the server through
 * HttpDataManager.setUserInfo. The activity is its own DataLoader callback. On success it updates
 * the cached user info and returns the chosen month and day to BirthdayActivity as RESULT_OK. The
 * save button in the title bar starts the request and shows a progress dialog until onResponse.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.wheelview.ScreenInfo;
import com.syvezo.wall.view.wheelview.WheelMain;
import com.zw.net.DataLoader;

import java.util.Calendar;

import roboguice.inject.InjectView;

@SuppressLint("InflateParams")
public class BirthdaySetActivity extends BaseActivity implements
		View.OnClickListener, DataLoader.Callback {

	private Context mContext = this;
	@InjectView(R.id.activity_birthday_set_tv_day)
	private TextView tvBirthday;
	private WheelMain wheelMain;
	private View mView;
	private Dialog mDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_birthday_set, null);
		initView();
		initTitle("生日设置");
		initRightTitle("保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is kept in mDialog so onResponse can dismiss it whichever way the
				// request ends.
				mDialog = MinorViewUtils.showProgressDialog(mContext);
				String data = wheelMain.getTime();
				// Only the fourth argument carries data, the wheel's getTime() string; the
				// callback is this activity's onResponse.
				HttpDataManager.setUserInfo(null, null, null, data, "", BirthdaySetActivity.this);
			}
		});
	}

	private void initView() {
		// The wheels live in the content layout set by the base onCreate, so WheelMain is built on
		// the window's decor view.
		mView = getWindow().getDecorView();
		wheelMain = new WheelMain(mView);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain.screenheight = screenInfo.getHeight();
		// These setters are static, so the year range of 100 years back to the current year
		// applies to WheelMain class-wide, not just this instance.
		WheelMain.setSTART_YEAR(year - 100);
		WheelMain.setEND_YEAR(year);
		wheelMain.initDateTimePicker(year, month, day);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_birthday_set;
	}

	@Override
	public void onClick(View view) {


	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		// resCode 0 is treated as success. Any other code shows response.toString() in a toast and
		// the screen stays open.
		if(resCode == 0) {
			Intent it = new Intent();
			it.putExtra("month", wheelMain.getMonth());
			it.putExtra("day", wheelMain.getDay());
			// Stored as "month-day", the same format BirthdayActivity.initView splits on "-".
			Utils.getUserInfo().setBirthday(wheelMain.getMonth()+"-"+wheelMain.getDay());
			this.setResult(RESULT_OK, it);
			activityManager.popup();
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

}
