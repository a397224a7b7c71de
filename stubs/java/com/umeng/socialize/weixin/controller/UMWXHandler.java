// Stand-in for Umeng share's UMWXHandler (share SDK, not served): WeChat friends or Moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public final String appId, appSecret;
	public boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(5904);
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
