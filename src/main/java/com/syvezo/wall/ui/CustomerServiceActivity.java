/*
 * Shows the cached user's phone, nickname and avatar each time the screen resumes, so edits made
 * on the screens it opens appear on return. Tapping the avatar constructs PopupUtils, whose camera
 * or album result comes back to onActivityResult. That starts a 200 by 200 crop; the cropped
 * bitmap is written as a JPEG into the cache folder and uploaded with setUserInfo. Only after the
 * server accepts it is the cached avatar switched to the local file and redrawn.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.UserInfo;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.pic.Bimp;
import com.syvezo.wall.pic.PopupUtils;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import roboguice.inject.InjectView;

/**
 * 我的账户 of the logged-in user: avatar (camera or album, cropped, then uploaded), account,
 * nickname, password and delivery addresses.
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener,
		DataLoader.Callback {
	@InjectView(R.id.activity_customer_server_ll_head)
	LinearLayout llHead;
	@InjectView(R.id.activity_customer_server_iv_head)
	ImageView ivHead;
	@InjectView(R.id.activity_customer_server_tv_phone)
	TextView tvPhone;
	@InjectView(R.id.activity_customer_server_rl_nickname)
	RelativeLayout rlNickname;
	@InjectView(R.id.activity_customer_server_rl_tv_nickname)
	TextView tvNickname;
	@InjectView(R.id.activity_customer_server_ll_pwd)
	LinearLayout llPwd;
	@InjectView(R.id.activity_customer_server_ll_address)
	LinearLayout llAddress;
	private Context mContext = this;
	private Dialog mDialog;
	/** The cropped avatar being uploaded. */
	private String head;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("我的账户");
		llHead.setOnClickListener(this);
		rlNickname.setOnClickListener(this);
		llPwd.setOnClickListener(this);
		llAddress.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo info = Utils.getUserInfo();
		tvPhone.setText(info.getPhone());
		tvNickname.setText(info.getNickname());
		// The avatar may be a url from the server or a local path set after an upload here;
		// showHead tells them apart.
		showHead(info.getAvatar());
	}

	/** A local file is decoded and rounded here; any other value is loaded as a url. */
	private void showHead(String file) {
		if (Utils.isEmpter(file)) {
			return;
		}
		// A path that exists on this device is an avatar uploaded from here, so it is decoded
		// locally instead of loaded as a url.
		if (new File(file).exists()) {
			try {
				ivHead.setImageBitmap(Bimp.toRoundBitmap(Bimp.revitionImageSize(file)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Utils.loadImageRound(file, ivHead, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_customer_server_ll_head:
			// Only the constructor is called; the camera or album result comes back to
			// onActivityResult under PopupUtils' request codes.
			new PopupUtils(mContext);
			break;
		case R.id.activity_customer_server_rl_nickname:
			Bundle b = new Bundle();
			b.putInt("type", 0);
			b.putString("value", Utils.getUserInfo().getNickname());
			startActivity(mContext, SetUserinfoActivity.class, b);
			break;
		case R.id.activity_customer_server_ll_pwd:
			startActivity(mContext, ResetPwdActivity.class, null);
			break;
		case R.id.activity_customer_server_ll_address:
			startActivity(mContext, AddressesActivity.class, null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera reports RESULT_OK but an album pick through PicActivity reports
		// PopupUtils.OK, so each request code is paired with its own result code; both go on to
		// cropping.
		if (requestCode == PopupUtils.TAKE_PICTURE && resultCode == RESULT_OK
				|| requestCode == PopupUtils.PHOTO_PICTURE && resultCode == PopupUtils.OK) {
			PopupUtils.startPhotoZoom(this, 200, 200);
		} else if (requestCode == PopupUtils.PHOTO_REQUEST_CUT && data != null) {
			Bitmap bitmap = data.getParcelableExtra("data");
			if (bitmap == null) {
				return;
			}
			// The file name is always the same, so each new avatar overwrites the previous one.
			head = Utils.getCache(mContext) + "head.jpg";
			try {
				FileOutputStream out = new FileOutputStream(head);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				MinorViewUtils.showToast("头像保存失败", mContext);
				return;
			}
			mDialog = MinorViewUtils.showProgressDialog(mContext);
			// Only the avatar argument is filled; the four other fields are passed as empty
			// strings.
			HttpDataManager.setUserInfo("", "", "", "", head, this);
		}
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			// The avatar changes only on success, so a failed upload keeps the old picture; head
			// is the file written in onActivityResult.
			Utils.getUserInfo().setAvatar(head);
			showHead(head);
			MinorViewUtils.showToast("头像修改成功", mContext);
		} else {
			// String.valueOf prints a null response as "null" instead of throwing.
			MinorViewUtils.showToast(String.valueOf(response), mContext);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_customer_service;
	}
}
