// Stands in for the maker's network library (com.zw.net, not available): a request that posts its
// parameters to its URL and parses the reply itself. Written from the app's callers.
package com.zw.net;

import android.os.AsyncTask;

import java.io.Serializable;
import java.util.Map;

public class Request implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int reqId;
	private final String url;
	private AsyncTask.Status status = AsyncTask.Status.PENDING;
	protected int resCode;

	public Request(int reqId, String url) {
		this.reqId = reqId;
		this.url = url;
	}

	public int getReqId() {
		return reqId;
	}

	public int getResCode() {
		return resCode;
	}

	public String getUrl() {
		return url;
	}

	public AsyncTask.Status getStatus() {
		return status;
	}

	public void setStatus(AsyncTask.Status status) {
		this.status = status;
	}

	public boolean isAbort() {
		return false;
	}

	protected String getCacheKey() {
		return url;
	}

	protected Map<String, Object> getPostParams() {
		return null;
	}

	protected Object parseData(byte[] data) {
		return data;
	}

	/**
	 * Posts the parameters as a form and returns what parseData makes of the reply. A failed
	 * connection or parse is returned as the exception, with a non-zero resCode.
	 */
	public Object sendRequest() {
		resCode = 0;
		try {
			return parseData(HttpConnector.sendBackBytes(url, getPostParams()));
		} catch (Exception e) {
			if (resCode == 0) {
				resCode = -1;
			}
			return e;
		}
	}
}
