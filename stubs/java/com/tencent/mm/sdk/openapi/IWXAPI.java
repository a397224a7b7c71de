// Stand-in for the WeChat SDK's IWXAPI (WeChat Pay, not served): billing stand-in. No WeChat
// app: a payment request is answered UNPAID (errCode -2, cancelled by the user) by starting
// <package>.wxapi.WXPayEntryActivity with the answer in its extras, which handleIntent hands to
// onResp. Only a test's own answerNextPay call makes the next request answer otherwise.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {
	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
	private static int nextAnswer = BaseResp.ERR_USER_CANCEL;
	/** The last request sent, for tests. */
	public static BaseReq lastReq;

	private final Context context;
	public String appId;

	IWXAPI(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/** For tests only: the errCode of the next payment answer (then back to cancelled). */
	public static void answerNextPay(int errCode) {
		nextAnswer = errCode;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	public boolean sendReq(BaseReq req) {
		lastReq = req;
		if (!(req instanceof PayReq))
			return false;
		int errCode = nextAnswer;
		nextAnswer = BaseResp.ERR_USER_CANCEL;
		// The answer is started from here, not by WeChat; without that entry activity,
		// startActivity throws ActivityNotFoundException.
		Intent it = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
		it.putExtra(EXTRA_TYPE, BaseResp.TYPE_PAY).putExtra(EXTRA_ERR_CODE, errCode);
		if (!(context instanceof Activity))
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_TYPE))
			return false;
		handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL)));
		return true;
	}
}
