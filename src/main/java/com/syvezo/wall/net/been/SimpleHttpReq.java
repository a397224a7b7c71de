/*
 * Wraps a generic request whose successful reply is read for two plain strings, a content field
 * and a return message. The content is exposed through getContent and the message through
 * toString.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttpReq extends BaseRequest {
	String msg;

	String content;

	public SimpleHttpReq(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public SimpleHttpReq(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		// Only a null base result means the reply is read here. optString yields an empty string
		// for a missing key, so neither field is null after this branch runs. Any non-null base
		// result is passed back unchanged.
		if (res == null) {
			content=json.optString("content");
			msg = json.optString("return_msg");
			return this;
		}
		return res;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return msg.toString();
	}

}
