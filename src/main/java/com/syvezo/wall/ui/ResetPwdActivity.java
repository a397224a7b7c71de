/*
 * Password change screen for the signed-in user. It sends an SMS code to the phone stored in
 * Utils.getUserInfo, then submits the new password with that code. Replies are told apart by
 * resId: 0 is the code reply and starts a 60-second resend countdown, and 1 is the password
 * change, which leads to the login screen. As in registration, the countdown deadline is the
 * static field time, and run reposts itself on the handler each second until the deadline passes.
 * The phone number is shown masked to its first three and last four characters.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

@SuppressLint("HandlerLeak")
public class ResetPwdActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener, Runnable {

	@InjectView(R.id.activity_reset_pwd_et_pwd)
	EditText etPwd;
	@InjectView(R.id.activity_reset_pwd_et_code)
	EditText etCode;
	@InjectView(R.id.activity_reset_pwd_bt_code)
	Button btCode;
	@InjectView(R.id.activity_reset_pwd_bt_reset)
	Button btReset;
	@InjectView(R.id.activity_reset_pwd_tv_info)
	TextView tvInfo;
	
	
	private Context mContext = this;
	private Dialog mDialog;
	/**
	 * Static, so every instance shares one handler; it is bound to the Looper of the thread that
	 * initialises the class.
	 */
	private static Handler handler = new Handler();
	/**
	 * Epoch milliseconds when the resend countdown ends, or 0 when idle; static so it outlives a
	 * single instance.
	 */
	public static long time = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		initTitle("修改密码");
		// Masks the number, so 13812345678 becomes 138***5678; the phone must be at least four
		// characters long or substring throws.
		String start=Utils.getUserInfo().getPhone().substring(0, 3);
		String over=Utils.getUserInfo().getPhone().substring(Utils.getUserInfo().getPhone().length()-4);
		btCode.setOnClickListener(this);
		btReset.setOnClickListener(this);
		long p = time - System.currentTimeMillis();
		// While a countdown is running, the button gets the purple style, ticking resumes, and the
		// info line says the code was already sent.
		if (time != 0) {
			btCode.setText("重新发送(" + p / 1000 + ")");
			btCode.setBackgroundResource(R.drawable.button_bg_purple1);
			btCode.setTextColor(getResources().getColor(R.color.title_bg));
			handler.postDelayed(this, 1000);
			tvInfo.setText("验证码已发送至"+start+"***"+over);
		}else{
			tvInfo.setText("点击发送验证码至"+start+"***"+over);
		}
	}

	// 提交新密码
	private void resetPwd() {
		String pwd = etPwd.getText().toString();
		String code = etCode.getText().toString();

		// Sends the stored phone with the password and code as typed; the reply arrives in
		// onResponse with resId 1.
		HttpDataManager.changePwd(Utils.getUserInfo().getPhone(), pwd, code,
				this);

	}

	private void getCode() {
		String account = Utils.getUserInfo().getPhone();
		// Taps are ignored while a countdown is running; request id 0 is what onResponse uses to
		// recognise this reply.
		if (time == 0) {
			HttpDataManager.getCode(0, account, "getCode", this);
		}
	}

	@Override
	public void onClick(View v) {
		Utils.closeBoard(mContext);
		switch (v.getId()) {
		case R.id.activity_reset_pwd_bt_code:
			getCode();
			break;
		case R.id.activity_reset_pwd_bt_reset:
			resetPwd();
			break;
		}

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_reset_pwd;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		if (resCode == 0) {
			if (resId == 0) {
				MinorViewUtils.showToast("短信已发送", mContext);
				// The deadline is set 60,000 ms ahead, and the tick is posted at once so the label
				// updates immediately.
				time = System.currentTimeMillis() + 60 * 1000;
				handler.post(this);
				btCode.setBackgroundResource(R.drawable.button_bg_purple1);
				btCode.setTextColor(Color.WHITE);
				String start=Utils.getUserInfo().getPhone().substring(0, 3);
				String over=Utils.getUserInfo().getPhone().substring(Utils.getUserInfo().getPhone().length()-4);
				tvInfo.setText("验证码已发送至"+start+"***"+over);
			} else if(resId == 1){
				MinorViewUtils.showToast("密码修改成功，请重新登录",mContext);
				// After a successful change the user is sent to the login screen with the new
				// password.
				startActivity(mContext, LoginActivity.class, null);
			} 
		} else {
			// Any failure, for either request, is shown as the response's toString.
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

	@Override
	public void run() {
		// Remaining time is truncated to whole seconds, so 59,400 ms shows 59.
		long p = time - System.currentTimeMillis();
		// When the deadline passes, this restores the red outlined style, the prompt text and time
		// = 0, so a new code can be requested.
		if (p <= 0) {
			btCode.setText("获取验证码");
			String start=Utils.getUserInfo().getPhone().substring(0, 3);
			String over=Utils.getUserInfo().getPhone().substring(Utils.getUserInfo().getPhone().length()-4);
			tvInfo.setText("点击发送验证码至"+start+"***"+over);
			btCode.setBackgroundResource(R.drawable.red_kuang);
			btCode.setTextColor(getResources().getColor(R.color.title_bg));
			time = 0;
		} else {
			btCode.setText("重新发送(" + p / 1000 + ")");
			handler.postDelayed(this, 1000);
		}
	}

}
