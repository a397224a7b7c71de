// Stand-in for Umeng share's UMSsoHandler (share SDK, not served): a platform handler; no sign-in
// screen is ever started, so authorizeCallBack has nothing to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
	public final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().handlers.add(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
