/*
 * Reads "userId" and "integral" into a new UserInfo and returns this instance when the inherited
 * parse yields null; until then getUser returns null.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegiestReq extends BaseRequest {

	private UserInfo user;

	public RegiestReq(int reqId, HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public RegiestReq(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			// Both values come from the root of the response, not from "return_data".
			int userId = json.getInt("userId");
			int integral = json.getInt("integral");
			user = new UserInfo();
			user.setIntegral(integral);
			user.setUserId(userId);
			res = this;
		}
		return res;
	}

	public UserInfo getUser() {
		return user;
	}
}
