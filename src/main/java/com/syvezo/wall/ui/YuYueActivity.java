/*
 * Books a film appointment from a form. onCreate fills the model field with the device model and
 * the spinner with seven dates, and the spinner's selection is kept in mtime. Tapping the outlet
 * row opens ServerMapActivity for a result, and onActivityResult stores the returned outlet's name
 * and id. Any other click, such as the right title button "提交", checks the three values and sends
 * them with addSubscribePaste. onResponse closes the dialog and, on success, pops the screen.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Phonestore;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Books a free film session (免费贴膜): the phone model, a day from today to six days ahead and the
 * outlet picked on the service map, sent with addSubscribePaste.
 */
public class YuYueActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener {

	public static final String TAG = "YuYueActivity";
	/**
	 * Request code of the map screen, matched again in onActivityResult.
	 */
	public static final int MapBackOK = 1001;

	@InjectView(R.id.activity_yuyue_et_model)
	EditText etModel;
	@InjectView(R.id.activity_yuyue_sp_time)
	Spinner spTime;
	@InjectView(R.id.activity_yuyue_ll_net)
	LinearLayout llNet;
	@InjectView(R.id.activity_yuyue_tv_net)
	TextView tvNet;

	private Context mContext = this;
	private Dialog mDialog;
	private List<String> times = new ArrayList<String>();
	private String mtime;
	/**
	 * Stays 0 until an outlet comes back from the map; the submit check treats 0 as no outlet
	 * picked.
	 */
	private int dept_id; // 网点id

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("预约贴膜");
		initRightTitle("提交", this);
		etModel.setText(Utils.getModel());
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Seven dates, today first, each one day after the last, formatted as yyyy-MM-dd;
		// calendar.add rolls over month and year ends.
		for (int i = 0; i < 7; i++) {
			times.add(form.format(calendar.getTime()));
			calendar.add(Calendar.DATE, 1);
		}
		spTime.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_spinner2, times));
		spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// mtime stays null until the spinner reports a selection, and the submit check
				// rejects null.
				mtime = times.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		llNet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activity_yuyue_ll_net) {
			Intent it = new Intent(mContext, ServerMapActivity.class);
			it.putExtra("TAG", TAG);
			startActivityForResult(it, MapBackOK);
			return;
		}
		String mode = etModel.getText().toString().trim();
		// All three values are needed: an outlet id, a non-blank model and a date. If one is
		// missing, a toast is shown and nothing is sent.
		if (dept_id == 0 || Utils.isEmpter(mode) || Utils.isEmpter(mtime)) {
			MinorViewUtils.showToast("预约信息不能空", mContext);
			return;
		}
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.addSubscribePaste(dept_id, mode, mtime, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the map screen returns the tapped outlet as a Phonestore under "data"
		if (requestCode == MapBackOK && resultCode == RESULT_OK) {
			Phonestore ps = (Phonestore) data.getExtras().getSerializable("data");
			tvNet.setText(ps.getDeptname());
			dept_id = ps.getDeptId();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			MinorViewUtils.showToast("预约成功", mContext);
			// Success leaves the form through the activity manager; a failure keeps it open and
			// shows the server's message.
			activityManager.popup();
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_yuyue;
	}
}
