// Stand-in for the WeChat SDK's BaseResp (WeChat Pay, not served): type 5 is a payment answer;
// errCode 0 paid, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public static final int TYPE_PAY = 5;
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
