/*
 * Acts as a menu screen of five tappable rows. Four rows open another screen, and one logs into
 * the Easemob chat service before opening the chat screen. onClick maps the tapped row's id to a
 * target activity class. The two rows that need a user send them to the login screen instead when
 * Utils.isEmpter reports Utils.id. The chat row builds its credentials from Utils and starts
 * ChatActivity only from the login success callback.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.syvezo.wall.R;
import com.syvezo.wall.chat.activity.ChatActivity;
import com.syvezo.wall.chat.applib.controller.HXSDKHelper;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

public class ServeActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener {
	@InjectView(R.id.activity_serve_ll1)
	LinearLayout ll1;
	@InjectView(R.id.activity_serve_ll2)
	LinearLayout ll2;
	@InjectView(R.id.activity_serve_ll3)
	LinearLayout ll3;
	@InjectView(R.id.activity_serve_ll4)
	LinearLayout ll4;

	@InjectView(R.id.activity_serve_ll5)
	LinearLayout ll5;
	private Dialog mDialog;
	private Context mContext = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
	}

	private void init() {

	}

	private void initView() {
		initTitle("超级售后");
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll5.setOnClickListener(this);
		ll4.setOnClickListener(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_serve;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode != 0) {
			MinorViewUtils.showToast(response.toString(), this);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Bundle b = new Bundle();
		Class<?> cls = null;
		switch (id) {
		case R.id.activity_serve_ll1:
			cls = HelpActivity.class;
			break;
		case R.id.activity_serve_ll2:
			// This row needs a user: when Utils.isEmpter reports Utils.id, the login screen opens
			// with the boolean "NO" set in the extras instead of the appointments screen.
			if (Utils.isEmpter(Utils.id)) {
				b.putBoolean("NO", true);
				cls = LoginActivity.class;
			} else {

				cls = MineAppointmentActivity.class;
			}
			break;
		case R.id.activity_serve_ll3:
			cls = ServerMapActivity.class;
			break;
		case R.id.activity_serve_ll4:
			// This row leaves cls null, so nothing is started below; the chat screen is opened
			// later by the login callback.
			createRandomAccountAndLoginChatServer();
			break;
		case R.id.activity_serve_ll5:
			if (Utils.isEmpter(Utils.id)) {
				b.putBoolean("NO", true);
				cls = LoginActivity.class;
			} else {
				cls = YanBaoActivity.class;
			}
			break;

		default:
			break;
		}
		// Skips the start for ids that matched no row and for the chat row.
		if (cls != null) {
			startActivity(mContext, cls, b);
		}
	}

	/**
	 * 登录聊天服务器
	 */
	public void createRandomAccountAndLoginChatServer() {
		// The account name is fixed per user, e.g. Utils.id "42" gives "user_cs_42"; the password
		// is Utils.password passed through Utils.md5code twice.
		String randomAccount = "user_cs_" + Utils.id;
		String userPwd = Utils.md5code(Utils.md5code(Utils.password));
		loginHuanxinServer(randomAccount, userPwd);
	}

	/**
	 * 登录环信
	 */
	public void loginHuanxinServer(final String uname, final String upwd) {
		// The login result comes back through the callback below, not as a return value.
		EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {

			@Override
			public void onSuccess() {

				// The credentials are stored in HXSDKHelper before ChatActivity is started with
				// extras img_selected and message_to both set to 0.
				HXSDKHelper.getInstance().setHXId(uname);
				HXSDKHelper.getInstance().setPassword(upwd);
				startActivity(new Intent(mContext, ChatActivity.class)
						.putExtra("img_selected", 0).putExtra("message_to", 0));
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				// The toast and finish() are posted with runOnUiThread so they run on the UI
				// thread whichever thread delivers onError. The resource text is followed by the
				// SDK's message, and this screen then closes.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								mContext,
								getResources().getString(
										R.string.is_contact_customer_failure_seconed)
										+ message, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}
}
