/*
 * When the base parser returns null, reads and_url from the return_data object into android_url,
 * which getAndroid_url then returns.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenImgRequest extends BaseRequest {

	private String android_url;

	public GetOpenImgRequest(int reqId, HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public GetOpenImgRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONObject json2 = json.getJSONObject("return_data");
			// A missing return_data or and_url makes getJSONObject or getString throw
			// JSONException.
			android_url = json2.getString("and_url");
			res = this;
		}
		return res;
	}

	public String getAndroid_url() {
		return android_url;
	}
	

}
