/*
 * Lets the user book an after-sales appointment by choosing a service point, a service type, a
 * date and a description. The service-point row opens ServerMapActivity, and its result fills
 * dept_id and the label. The two spinners write type and mtime when an item is selected. Submit
 * checks that all four values are set, then sends them through HttpDataManager.addSubscribeService
 * with this activity as the callback. onResponse reports the outcome and, on a SimpleHttpReq
 * success, returns RESULT_OK to the caller.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Phonestore;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.SimpleHttpReq;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import roboguice.inject.InjectView;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class AppointmentActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener {

	public static final String TAG = "AppointmentActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// BaseActivity.onCreate sets the content view and the custom title bar, which initTitle
		// and the injected views below rely on, so it has to run first.
		super.onCreate(savedInstanceState);
		initView();
		init();
	}

	private void init() {
		getData();
		llNet.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
	}

	private void getData() {
	}

	// Returns today's date shifted by offset days as yyyy-MM-dd; getDate(0) is today, getDate(6) is
	// six days ahead.
	private String getDate(int offset){
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, offset);
		date = calendar.getTime();
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
		
		return form.format(date);
	}
	
	private void initView() {
		initTitle("售后预约");
		
		// Seven entries, from getDate(0) for today through getDate(6), so only today and the next
		// six days can be chosen.
		for (int i = 0; i < 7; i++) {
			times.add(getDate(i));
		}
		
		// The list order fixes the codes sent to the server, because the listener below sends
		// position + 1: 1, 2 and 3 in this order.
		types.add("退换货");
		types.add("保修期维修");
		types.add("付费维修");
		
		typeAdapter = new ArrayAdapter<String>(mContext,
				R.layout.item_spinner, types);
		timeAdapter = new ArrayAdapter<String>(mContext,
				R.layout.item_spinner, times);
		spTime.setAdapter(timeAdapter);
		spType.setAdapter(typeAdapter);
		
		spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The view passed in is the selected item built from R.layout.item_spinner, so
				// that layout's root has to be a TextView for this cast.
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(R.color.title_bg));
				mtime = times.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(R.color.title_bg));
				// The offset keeps 0 free to mean "nothing chosen" for the submit check. For
				// example, picking the third entry sends type 3.
				type = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// A resCode of 0 means success; any other code shows response.toString() as a toast and
		// leaves the screen open.
		if (resCode == 0) {
			if (response instanceof SimpleHttpReq) {
				MinorViewUtils.showToast("预约成功", mContext);
				// RESULT_OK is set before popup so the screen that started this one sees a
				// successful booking in its onActivityResult.
				setResult(RESULT_OK);
				activityManager.popup();
			}

		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_appointment;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.activity_appointment_ll_net) {
			Intent it = new Intent(mContext, ServerMapActivity.class);
			// This class's TAG goes under the key "TAG", and MapBackOK is the request code that
			// onActivityResult checks for the reply.
			it.putExtra("TAG", TAG);
			startActivityForResult(it, MapBackOK);
		} else {

			info = etInfo.getText().toString();
			
			// dept_id and type start at 0 and change only after the map result and a type
			// selection, so 0 here means not yet chosen.
			if (dept_id == 0 || type == 0 || Utils.isEmpter(mtime) || Utils.isEmpter(info)) {
				MinorViewUtils.showToast("预约信息不能空", mContext);
				return;
			}
			info = etInfo.getText().toString();
			// Arguments go as type code, service-point id, description and the yyyy-MM-dd date;
			// the reply arrives in onResponse.
			HttpDataManager.addSubscribeService(type, dept_id, info, mtime, this);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MapBackOK && resultCode == RESULT_OK) {
			// The map screen returns the chosen Phonestore as a Serializable under the key "data".
			phoneStore = (Phonestore) data.getExtras().getSerializable("data");
			
			tvNet.setText(phoneStore.getDeptname());
			
			// A service point chosen here satisfies the dept_id part of the submit check.
			dept_id = phoneStore.getDeptId();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@InjectView(R.id.activity_appointment_tv_net)
	TextView tvNet;

	@InjectView(R.id.activity_appointment_sp_type)
	Spinner spType;

	@InjectView(R.id.activity_appointment_sp_time)
	Spinner spTime;

	@InjectView(R.id.activity_appointment_et_info)
	EditText etInfo;

	@InjectView(R.id.activity_appointment_bt_submit)
	Button btSubmit;

	@InjectView(R.id.activity_appointment_ll_net)
	LinearLayout llNet;

	// Request code shared by the startActivityForResult call in onClick and the check in
	// onActivityResult.
	public static final int MapBackOK = 1001;

	private int dept_id; // 网点id
	private int type; // 售后类型
	private String mtime; // 时间
	private String info; // 说明
	
	private List<String> times = new ArrayList<String>();
	private List<String> types = new ArrayList<String>();
	
	Phonestore phoneStore;
	ArrayAdapter<String> typeAdapter;
	ArrayAdapter<String> timeAdapter;
	
	// Captures this activity as the Context for the adapters and toasts; it is set when the
	// instance is constructed.
	private Context mContext = this;
}
