/*
 * Collects a username and password and sends them through HttpDataManager.login behind a progress
 * dialog; onResponse handles the result. On success it records the username as the user's phone
 * and saves the account to preferences. It then either returns RESULT_OK to the caller or opens
 * TwiceMainActivity, depending on the "NO" extra read in init.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.LoginReq;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener {
	public static final int RETURN_CODE = 0x4d2;
	private Context mContext = this;
	/**
	 * Set from the "NO" extra. True means the caller expects a result, so a successful login
	 * closes this screen instead of opening the main one.
	 */
	private boolean no = false;
	private Dialog mDialog;
	/**
	 * Kept in fields so that onResponse, which runs after the request, can store the values that
	 * were sent.
	 */
	private String username;
	private String pwd;
	@InjectView(R.id.activity_login_bt_login)
	Button btLogin;
	@InjectView(R.id.activity_login_tv_regiest)
	TextView btRegiest;
	@InjectView(R.id.activity_login_tv_forget_pwd)
	TextView btForgetPwd;
	@InjectView(R.id.activity_login_cb)
	CheckBox cbOpen;
	@InjectView(R.id.activity_login_et_pwd)
	EditText etPwd;
	@InjectView(R.id.activity_login_et_username)
	EditText etUsername;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		init();
	}

	private void init() {
		Intent it = getIntent();
		Bundle b = it.getExtras();
		if (b != null) {
			no = b.getBoolean("NO");
		}
	}

	private void initView() {
		initTitle("用户登录");
		btLogin.setOnClickListener(this);
		btForgetPwd.setOnClickListener(this);
		btRegiest.setOnClickListener(this);
		cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isCheck) {
				// Checked shows the password as plain text; unchecked masks it again.
				if (isCheck) {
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
	public void onClick(View view) {
		// Hides the keyboard before any of the buttons acts.
		Utils.closeBoard(mContext);
		int id = view.getId();
		switch (id) {
		case R.id.activity_login_bt_login:
			login();
			break;
		case R.id.activity_login_tv_regiest:
			startActivity(mContext, RegiestActivity.class, null);
			break;
		case R.id.activity_login_tv_forget_pwd:
			startActivity(mContext, ForgetPwdActivity.class, null);
			break;
		default:
			break;
		}
	}

	private void login() {
		username = etUsername.getText().toString();
		pwd = etPwd.getText().toString();
		// Only exactly empty strings are rejected; input made of spaces passes.
		if ("".equals(username) || "".equals(pwd)) {
			MinorViewUtils.showToast("用户名或密码不能为空", mContext);
			return;
		} else {
			// The dialog is stored so that onResponse can dismiss it whatever the outcome.
			mDialog = MinorViewUtils.showProgressDialog(mContext);
			HttpDataManager.login(mContext, username, pwd, this);

		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_login;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof LoginReq) {
				Utils.getUserInfo().setPhone(username);
				if (no) {
					setResult(RESULT_OK);
					activityManager.popup();
				} else {
					startActivity(mContext, TwiceMainActivity.class, null);
				}
				// Saved after navigation has started, and only when the response is a LoginReq.
				Utils.saveAccountPreferences(mContext,username,pwd);
			} 
		} else {
			// On failure the response's text is shown as a toast.
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

}
