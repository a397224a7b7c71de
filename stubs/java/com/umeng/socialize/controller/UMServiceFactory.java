// Stand-in for Umeng share's UMServiceFactory (share SDK, not served): a new service each call;
// the last one made stays readable for tests.
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService last;

	public static UMSocialService getUMSocialService(String descriptor) {
		return last = new UMSocialService(descriptor);
	}
}
