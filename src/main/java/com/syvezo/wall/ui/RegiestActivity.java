/*
 * Registration screen that collects a phone number, password, SMS code and invite code, requests a
 * verification SMS, registers, and then logs in with the same credentials. onResponse decides what
 * happened from the response type: a RegiestReq starts the login, a LoginReq saves the account and
 * opens the main screen, and any other successful reply is taken as the SMS having been sent,
 * which starts a 60-second resend countdown. The countdown deadline lives in the static field
 * time, so a new instance of this screen picks up a countdown started by an earlier one. initView
 * resumes the ticking when time is nonzero, and run reposts itself every second until the deadline
 * passes.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.UserInfo;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.LoginReq;
import com.syvezo.wall.net.been.RegiestReq;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

/**
 * Serves as its own click listener, its own network callback, and the Runnable that handler posts
 * for each countdown tick.
 */
@SuppressLint("HandlerLeak")
public class RegiestActivity extends BaseActivity implements DataLoader.Callback,
		Runnable, View.OnClickListener {

	@InjectView(R.id.activity_regiest_cb)
	CheckBox cbOpen;
	@InjectView(R.id.activity_regiest_et_phone)
	EditText etPhone;
	@InjectView(R.id.activity_regiest_et_pwd)
	EditText etPwd;
	@InjectView(R.id.activity_regiest_et_code)
	EditText etCode;
	@InjectView(R.id.activity_regiest_bt_code)
	TextView btCode;
	@InjectView(R.id.activity_regiest_bt_regiest)
	Button btRegiest;
	@InjectView(R.id.activity_regiest_tv_login)
	TextView tvLogin;
	@InjectView(R.id.activity_regiest_et_invite)
	EditText etInvite;

	private Context mContext = this;
	private Dialog mDialog;
	/**
	 * Epoch milliseconds at which the resend countdown ends, or 0 when no countdown is running;
	 * getCode sends nothing while it is nonzero.
	 */
	public static long time = 0;
	/**
	 * Created on the thread that builds the activity, so posted ticks run there and may update
	 * btCode.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		initTitle("用户注册");
		btCode.setOnClickListener(this);
		btRegiest.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvLogin.getPaint().setAntiAlias(true);// 抗锯齿
		// p is only used when time is nonzero, for example 42,500 ms left shows 42 seconds.
		long p = time - System.currentTimeMillis();
		if (time != 0) {
			btCode.setText("重新发送(" + p / 1000 + ")");
			// Resumes ticking one second later, and run keeps it going from there.
			handler.postDelayed(this, 1000);
		}
		cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isCheck) {
						// The check box switches the password field between visible and masked
						// text.
						if (isCheck == true) {
							etPwd.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							etPwd.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard before any of the three actions.
		Utils.closeBoard(mContext);
		switch (v.getId()) {
		case R.id.activity_regiest_bt_code:
			getCode();
			break;
		case R.id.activity_regiest_bt_regiest:
			regiest();
			break;
		case R.id.activity_regiest_tv_login:
			startActivity(mContext, RegiestWebActivity.class, null);
			break;
		}

	}

	/**
	 * phone and pwd are kept in fields rather than locals because onResponse reuses them for the
	 * follow-up login and for saving the account.
	 */
	private void regiest() {
		pwd = etPwd.getText().toString();
		String code = etCode.getText().toString();
		phone = etPhone.getText().toString();
		String invite=etInvite.getText().toString();
		// Phone, password and code must all be non-empty; the invite code is not checked and is
		// sent as typed.
		if (!Utils.isEmpter(pwd) && !Utils.isEmpter(code)
				&& !Utils.isEmpter(phone)) {

			HttpDataManager.doRegister(phone, Utils.getImei(mContext), pwd,
					code, "", invite,this);

		} else {
			MinorViewUtils.showToast("账号密码不能空", mContext);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Request id 0 with purpose "register"; the reply is recognised in onResponse by its type, not
	 * by this id.
	 */
	private void getCode() {
		account = this.etPhone.getText().toString();
		if (Utils.isEmpter(account)) {
			MinorViewUtils.showToast("手机号不能空", mContext);
		} else {
			// A tap during a running countdown does nothing, with no toast.
			if (time == 0) {
				HttpDataManager.getCode(0, account, "register", this);
			}
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_regiest;
	}

	/**
	 * Written by regiest and read back in onResponse once registration or login succeeds.
	 */
	String phone, pwd;
	private String account;
	private UserInfo userInfo;

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// A nonzero resCode means failure, and the response's toString is shown as the message.
		if (resCode == 0) {
			if (response instanceof RegiestReq) {
				RegiestReq req = (RegiestReq) response;
				// Chains a login with the credentials just registered; the success toast appears
				// while that login is still in flight.
				HttpDataManager.login(mContext, phone, pwd, this);
				MinorViewUtils.showToast("注册成功!", mContext);
			} else if (response instanceof LoginReq) {
				// Credentials are saved only after the login reply arrives, not after registration
				// alone.
				Utils.saveAccountPreferences(mContext, phone, pwd);
				startActivity(mContext, TwiceMainActivity.class, null);

			} else {
				MinorViewUtils.showToast("短信已发送", mContext);
				// Sets the deadline 60,000 ms ahead and posts run at once so the button shows the
				// countdown immediately.
				time = System.currentTimeMillis() + 60 * 1000;
				handler.post(this);
			}
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

	@Override
	public void run() {
		// Integer division truncates, so the first tick shows 59 and a remainder under 1,000 ms
		// shows 0 before the next tick ends the countdown.
		long p = time - System.currentTimeMillis();
		// Once the deadline has passed, this restores the label and clears time so getCode will
		// send again.
		if (p <= 0) {
			btCode.setText("获取验证码");
			time = 0;
		} else {
			btCode.setText("重新发送(" + p / 1000 + ")");
			handler.postDelayed(this, 1000);
		}
	}

}
