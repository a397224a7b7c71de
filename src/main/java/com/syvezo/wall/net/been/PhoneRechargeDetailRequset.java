/*
 * Parses a response into the district, operator and check values of its "return_data" object and
 * returns this instance; when the inherited parse returns a non-null object, that object is
 * returned instead and the fields stay unset.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRechargeDetailRequset extends BaseRequest{


	private String district;
	private String operators;
	private int check;


	public PhoneRechargeDetailRequset(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public PhoneRechargeDetailRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}


	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONObject obj = json.getJSONObject("return_data");
			district = obj.getString("district");
			operators = obj.getString("operators");
			// getInt throws JSONException if "check" is missing or not numeric, which can leave
			// district and operators already assigned.
			check = obj.getInt("check");
			res = this;
		}
		return res;
	}

	public String getDistrict() {
		return district;
	}

	public String getOperators() {
		return operators;
	}

	public int getCheck() {
		return check;
	}

}
