// Stand-in for Alipay's PayTask (Alipay SDK, not served): billing stand-in. No Alipay app: every
// payment is answered UNPAID with Alipay's result text for a cancelled payment (6001). Only a
// test's own answerNextPay call makes the next payment answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
	private static String nextAnswer = CANCELLED;
	/** The last order string paid, for tests. */
	public static volatile String lastPayInfo;

	public PayTask(Activity activity) {
	}

	/** For tests only: the result text of the next payment (then back to cancelled). */
	public static synchronized void answerNextPay(String result) {
		nextAnswer = result;
	}

	public String pay(String payInfo) {
		// Returns at once; no payment screen is shown.
		lastPayInfo = payInfo;
		synchronized (PayTask.class) {
			String result = nextAnswer;
			nextAnswer = CANCELLED;
			return result;
		}
	}
}
