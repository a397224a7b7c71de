// Stands in for the maker's network library (com.zw.net, not available): runs a request on a pool
// thread and answers its callback on the main looper. Written from the app's callers.
package com.zw.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public class DataLoader {

	public interface Callback {
		void onResponse(int reqId, int resCode, Object data);
	}

	/**
	 * The callback gets the request's id, its resCode (0 = success) and what the request's parse
	 * returned; a failure gets a non-zero code and the error. Aborted requests get no callback.
	 */
	public static void asyncLoadData(final Request req, final Callback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		req.setStatus(AsyncTask.Status.RUNNING);
		ThreadPool.submitText(new Runnable() {
			@Override
			public void run() {
				final Object data = req.sendRequest();
				req.setStatus(AsyncTask.Status.FINISHED);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null && !req.isAbort()) {
							callback.onResponse(req.getReqId(), req.getResCode(), data);
						}
					}
				});
			}
		});
	}
}
