/*
 * Resets a password using a phone number, an SMS code and a new password. The activity doubles as
 * the Runnable that the handler re-posts every second to count down the 60-second resend cooldown.
 * The cooldown deadline is static, so reopening the screen resumes the countdown. onResponse tells
 * the replies apart by resId: 0 is the code being sent and 1 is the reset.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

/**
 * 忘记密码
 *
 */
@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class ForgetPwdActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener, Runnable{
	private Context mContext= this;
	private Dialog mDialog;

	@InjectView(R.id.activity_forget_et_phone)EditText etPhone;
	@InjectView(R.id.activity_forget_bt_code)TextView btCode;
	@InjectView(R.id.activity_forget_et_code)EditText etCode;
	@InjectView(R.id.activity_forget_bt_reset)Button btReset;
	@InjectView(R.id.activity_forgetpwd_cb)CheckBox cbOpen;
	@InjectView(R.id.activity_forget_et_pwd)EditText etPwd;
	// 0 means no cooldown; otherwise it is the time in milliseconds at which another code may be
	// requested.
	public static long time=0;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		initTitle("忘记密码");
		// A deadline left from an earlier visit restarts the countdown. 42500 ms left shows 42,
		// because integer division drops the fraction.
		long remaining=time-System.currentTimeMillis();
		if(time!=0){
			
			btCode.setText("重新发送("+remaining/1000+")");
			handler.postDelayed(this, 1000);
		}
		btCode.setOnClickListener(this);
		btReset.setOnClickListener(this);
		// Toggles the password field between visible and masked text.
		cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				if (isCheck) {
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}

			}
		});
	}
	private void resetPwd(){
		String pwd=etPwd.getText().toString();
		String code=etCode.getText().toString();
		String phone=etPhone.getText().toString();
		// The code is checked first, so a form with every field empty reports only the missing
		// code.
		if(Utils.isEmpter(code)){ 
			MinorViewUtils.showToast("验证码不能空", mContext);
		}else if(Utils.isEmpter(pwd)||Utils.isEmpter(phone)){
			MinorViewUtils.showToast("账号和新密码不能空", mContext);
		}else{
			mDialog=MinorViewUtils.showProgressDialog(mContext);
			HttpDataManager.changePwd(phone, pwd, code, this);
		}
	}
	private void getCode(){//获取验证码
		String account=etPhone.getText().toString();
		// While the cooldown runs, taps on the code button do nothing and show no message.
		if(time==0){
			if(Utils.isEmpter(account)){
				MinorViewUtils.showToast("手机号不能空", mContext);
			}else {
				mDialog=MinorViewUtils.showProgressDialog(mContext);
				HttpDataManager.getCode(0, account, "getCode", this);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The keyboard is closed before either action, so toasts and dialogs aren't hidden behind
		// it.
		Utils.closeBoard(mContext);
		switch (v.getId()) {
		case R.id.activity_forget_bt_code:
			getCode();
			break;
		case R.id.activity_forget_bt_reset:
			resetPwd();
			break;
		}
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_forgetpwd;
	}
	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if(resCode==0){
			if(resId==0){
				MinorViewUtils.showToast("短信已发送", mContext);
				// Starts the 60-second cooldown, and posting this runnable at once updates the
				// label without waiting a second.
				time=System.currentTimeMillis()+60000;
				handler.post(this);
			}else if(resId==1){
				MinorViewUtils.showToast("密码重置成功", mContext);
				activityManager.popup();
			}
		}else{
			MinorViewUtils.showToast(response.toString(),mContext);
		}
	}
	// Ticks once a second. At or past the deadline it clears time to 0, which getCode needs before
	// it accepts another request; otherwise it updates the label and schedules itself again.
	@Override
	public void run() {
		long remaining=time-System.currentTimeMillis();
		if(remaining<=0){
			btCode.setText("获取验证码");
			time=0;
		}else{
			btCode.setText("重新发送("+remaining/1000+")");
			handler.postDelayed(this, 1000);
				
		}
	}
}
