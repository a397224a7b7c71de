/*
 * Collects free-text feedback and posts it under a progress dialog. onResponse closes the screen
 * on success, or shows the server's message and keeps the text so the user can retry.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements
		DataLoader.Callback {
	private EditText etFeedBack;// 意见
	private Button btnSubmit;// 提交按钮
	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		initView();
	}

	private void findView() {
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		etFeedBack = (EditText) findViewById(R.id.et_feedback);
		initTitle("意见反馈");
	}

	private void initView() {
		// The trimmed length rejects input that is only spaces, but the untrimmed text is what
		// gets sent.
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送
				if (etFeedBack.getText().toString().trim().length() > 0) {
					mDialog = MinorViewUtils.showProgressDialog(FeedBackActivity.this);
					HttpDataManager.feedBack(etFeedBack.getText().toString(),
							FeedBackActivity.this);
				} else {
					Toast.makeText(FeedBackActivity.this, "请输入反馈意见!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_feedback;
	}

	/**
	 * Runs for the feedback reply. It always closes the dialog first, then either confirms and
	 * pops the screen or shows the error.
	 */
	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT)
					.show();
			activityManager.popup();
		} else {
			MinorViewUtils.showToast(response.toString(), this);
		}
	}
}
