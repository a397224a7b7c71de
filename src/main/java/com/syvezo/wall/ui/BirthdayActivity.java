/*
 * Shows how many days remain until the user's next birthday, or a prompt to set one when no
 * birthday is stored. The birthday comes from the cached user info as a "month-day" string, or
 * from BirthdaySetActivity's result, and is held in mmonth and mday. freshDayView works out the
 * count and the date label from those two fields.
 */
package com.syvezo.wall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.utils.Utils;

import java.util.Calendar;

import roboguice.inject.InjectView;

public class BirthdayActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext = this;

	@InjectView(R.id.activity_birthday_ll1)
	LinearLayout ll1;
	@InjectView(R.id.activity_birthday_ll2)
	LinearLayout ll2;

	@InjectView(R.id.activity_birthday_tv_click)
	TextView tvOnClick;
	@InjectView(R.id.activity_birthday_tv_day)
	TextView tvDay;
	@InjectView(R.id.activity_birthday_tv_sumday1)
	TextView tvSumDay1;
	@InjectView(R.id.activity_birthday_tv_sumday2)
	TextView tvSumDay2;
	private String birthday;

	/**
	 * initView reads views injected after setContentView in the base onCreate, so it must come
	 * after super.onCreate.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initTitle("生日礼物");
	}

	/**
	 * Month is 1-based (1 to 12), matching the "month-day" string and the extras from
	 * BirthdaySetActivity.
	 */
	private int mmonth;
	private int mday;

	private void freshDayView() {
		Calendar calendar = Calendar.getInstance();
		Calendar mCa = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		// Encodes dates as month*100+day to compare them. Today 3 March is 303: a birthday of 25
		// Dec (1225) falls this year, while 10 Jan (110) moves to next year. A birthday today
		// counts as this year, giving 0 days.
		if (mmonth * 100 + mday >= month * 100 + day) {
			mCa.set(year, mmonth - 1, mday);
		} else {
			year++;
			mCa.set(year, mmonth - 1, mday);
		}

		// mCa keeps the current time of day, so the difference is whole days plus a few
		// milliseconds, and integer division truncates it to the day count.
		int sumday = (int) ((mCa.getTime().getTime() - calendar.getTime()
				.getTime()) / 1000 / 60 / 60 / 24);
		tvSumDay1.setText(sumday + "");
		tvSumDay2.setText(sumday + "");

		tvDay.setText(year + "年" + mmonth + "月" + mday + "日");
	}

	private void initView() {
		birthday = Utils.getUserInfo().getBirthday();

		// An empty value or "0" means no birthday is set, so the prompt panel ll1 is shown.
		if (Utils.isEmpter(birthday) || "0".equals(birthday)) {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
		} else {
			ll2.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.GONE);
			// Expects "month-day", for example "12-25". Any other shape throws from parseInt or
			// from the array index.
			mmonth = Integer.parseInt(birthday.split("-")[0]);
			mday = Integer.parseInt(birthday.split("-")[1]);
			freshDayView();
		}
		tvOnClick.setOnClickListener(this);

	}

	protected int getContentViewId() {
		return R.layout.activity_birthday;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 matches the request code used in onClick.
		if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				// Missing extras default to 0 for both fields.
				mmonth = data.getIntExtra("month", 0);
				mday = data.getIntExtra("day", 0);
				freshDayView();
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.VISIBLE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(mContext, BirthdaySetActivity.class);
		startActivityForResult(intent, 200);
	}

}
