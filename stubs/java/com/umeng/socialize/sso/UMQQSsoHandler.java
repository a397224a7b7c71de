// Stand-in for Umeng share's UMQQSsoHandler (share SDK, not served).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public final String appId, appKey;
	public String targetUrl;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5903);
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
