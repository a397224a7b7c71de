/*
 * Reads a single content string from the reply's return_data object and exposes it through
 * getContentString. The code field starts at -1 and changes only through setCode.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WarrantDetailRequest extends BaseRequest {

	private String contentString;

	private String cmd = "getWarrantMore";

	private HashMap<String, Object> pa;

	public WarrantDetailRequest(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public WarrantDetailRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	private int code = -1;

	private String msg = "";

	public String getContentString() {
		return contentString;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONObject obj = json.getJSONObject("return_data");
			 // getString throws JSONException when content is missing, so contentString stays null
			 // and this object is not returned.
			 contentString = obj.getString("content");
			return this;
		}
		return res;

	}

	@Override
	public String toString() {
		return msg;
	}

}
