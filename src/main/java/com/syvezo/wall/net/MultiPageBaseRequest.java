/*
 * Adds paging to the base request. When the base parse returns null, it records page, totalPage
 * and total from the response, then passes the "return_data" array to the subclass's parseData.
 */
package com.syvezo.wall.net;

import com.syvezo.wall.net.been.BaseRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MultiPageBaseRequest extends BaseRequest {
	protected int page = 0;
	protected int totalPage = 0;
	protected int total = 0;

	public MultiPageBaseRequest(int reqId, String cmd, HashMap<String, Object> contents) {
		super(reqId, cmd, contents);
	}

	@Override
	protected Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			// getInt throws JSONException when a key is absent, so a reply missing any paging
			// field fails the parse instead of leaving a 0.
			page = json.getInt("page");
			totalPage = json.getInt("totalPage");
			total = json.getInt("total");
			JSONArray jputils = json.getJSONArray("return_data");
			if (jputils != null)
				res = parseData(jputils);
			else
				res = this;
		}
		return res;
	}

	public int getPage() {
		return page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * For example, page 2 with totalPage 3 gives true, and page 3 gives false. Both fields stay 0
	 * until a reply is parsed, so the result is false before then.
	 */
	public boolean hasMore() {
        return page < totalPage;
	}

	protected abstract Object parseData(JSONArray jutils) throws JSONException;

}
