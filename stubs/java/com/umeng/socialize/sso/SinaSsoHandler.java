// Stand-in for Umeng share's SinaSsoHandler (share SDK, not served).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(5901);
	}
}
