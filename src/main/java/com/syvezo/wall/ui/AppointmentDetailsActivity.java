/*
 * Shows the details of one appointment. getData reads the int extra "id" from the launching intent
 * and requests that appointment through HttpDataManager.subscribeServiceDetail. On success,
 * onResponse passes the Appointment from the SubscribeServiceDetailRequset to refreshView, which
 * fills four labels. Any other result code shows the response text as a toast.
 */
package com.syvezo.wall.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Appointment;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.SubscribeServiceDetailRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

public class AppointmentDetailsActivity extends BaseActivity implements DataLoader.Callback {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		init();
	}

	private void init() {
		getData();
	}

	private void getData() {
		// The caller must supply an int extra "id"; Bundle.getInt returns 0 when that key is
		// absent.
		int id = getIntent().getExtras().getInt("id");
		HttpDataManager.subscribeServiceDetail(id, this);
	}

	private void initView() {
		initTitle("预约详情");
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		if (resCode == 0) {
			if (response instanceof SubscribeServiceDetailRequset) {
				SubscribeServiceDetailRequset req = (SubscribeServiceDetailRequset) response;
				refreshView(req.getAppoint());
			}

		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

	private void refreshView(Appointment appoint) {
			tv1.setText("【付费类型】"+appoint.getType_name());
			// Splitting on whitespace keeps only the first part, so a value like "yyyy-MM-dd
			// HH:mm:ss" shows just the date.
			String [] date = appoint.getMtime().split("\\s");
			tv2.setText("【预约时间】"+ date[0]);
			tv3.setText("【预约网点】"+ appoint.getDept_name());
			tv4.setText(appoint.getInfo()+"");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_appointment_details;
	}
	
	@InjectView(R.id.activity_appoint_details_tv1)
	TextView tv1;
	
	@InjectView(R.id.activity_appoint_details_tv2)
	TextView tv2;
	
	@InjectView(R.id.activity_appoint_details_tv3)
	TextView tv3;
	
	@InjectView(R.id.activity_appoint_details_tv4)
	TextView tv4;
	
	private Context mContext = this;
}
