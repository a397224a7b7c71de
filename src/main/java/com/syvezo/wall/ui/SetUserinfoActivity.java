/*
 * Edits one text setting chosen by the Intent's "type" extra. Type 0 is the nickname, saved to the
 * server with HttpDataManager.setUserInfo. Type 5 is an invoice title, returned to the caller as
 * the activity result without any request. The Save button in the title bar drives both paths, and
 * onResponse completes the nickname path.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.UserInfo;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

public class SetUserinfoActivity extends BaseActivity implements DataLoader.Callback {
	private int type;
	private Dialog mDialog;
	String nickname;
	@InjectView(R.id.activity_setuserinfo_tv)
	TextView tvInfo;
	@InjectView(R.id.activity_setuserinfo_et)
	EditText etInfo;
	private Context mContext = this;
	String value;
	String taitou;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		Bundle b = getIntent().getExtras();
		// Bundle.getInt returns 0 when "type" is absent, which selects the nickname path.
		type = b.getInt("type");
		value = b.getString("value");
		String res = "";
		etInfo.setText(value);

		if (type == 0) {
			res = "昵称设置";
			nickname = value;
			// Nicknames are limited to 8 characters while typing.
			etInfo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		} else if (type == 5) {
			res = "发票抬头";
			// An empty stored title is replaced by the default "个人", and that text is shown
			// instead of value.
			if (Utils.isEmpter(value)) {
				taitou = "个人";
			} else {
				taitou = value;
			}
			etInfo.setText(taitou);
			tvInfo.setText("请填写发票抬头或个人");
		}
		initTitle(res);
		initRightTitle("保存", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String text = etInfo.getText().toString();
				// The invoice title is returned as typed under "value" with RESULT_OK, then the
				// screen is popped and the keyboard closed.
				if (type == 5) {
					Intent it = new Intent();
					it.putExtra("value", text);
					setResult(RESULT_OK, it);
					activityManager.popup();
					Utils.closeBoard(mContext);
				} else {
					if (type == 0) {
						// An empty nickname, or one containing a tab or space, stops here with a
						// toast and sends nothing.
						if (text.length() == 0) {
							MinorViewUtils
									.showToast("昵称不能空", mContext);
							return;
						}
						if (text.contains("\t") || text.contains(" ")) {
							MinorViewUtils.showToast("昵称不能有空格",
									mContext);
							return;
						}
						nickname = text;
						HttpDataManager.setUserInfo(nickname, "", "", "", "",
								SetUserinfoActivity.this);
					}

					// The dialog shown after the request is closed again in onResponse.
					mDialog = MinorViewUtils.showProgressDialog(mContext);
				}
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_set_userinfo;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			// On success for request id 0, the UserInfo from Utils.getUserInfo gets the new
			// nickname and the screen is popped. A failure shows the response text and the screen
			// stays open.
			if (resId == 0) {
				UserInfo info = Utils.getUserInfo();
				if (type == 0) {
					info.setNickname(nickname);
				}
				activityManager.popup();
			}
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}
}
