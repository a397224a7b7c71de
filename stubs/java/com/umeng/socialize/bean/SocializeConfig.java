// Stand-in for Umeng share's SocializeConfig (share SDK, not served): one shared config keeping
// the platforms on the share board and the handlers added.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();

	public final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	public final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();
	public String sinaCallbackUrl;
	public boolean toastClosed;

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public void setPlatforms(SHARE_MEDIA... medias) {
		platforms.clear();
		platforms.addAll(Arrays.asList(medias));
	}

	public void setSinaCallbackUrl(String url) {
		sinaCallbackUrl = url;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handler.addToSocialSDK();
	}

	/** The handler of that request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler h : handlers)
			if (h.requestCode == requestCode)
				return h;
		return null;
	}

	public void closeToast() {
		toastClosed = true;
	}
}
