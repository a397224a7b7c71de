// Stand-in for Umeng share's SmsHandler (share SDK, not served).
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
	public SmsHandler() {
		super(5902);
	}
}
