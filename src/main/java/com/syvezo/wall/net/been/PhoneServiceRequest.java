/*
 * Parses nothing from the response: it returns the inherited parse result when that is non-null,
 * otherwise this instance, and its map is read and replaced only through the getter and setter.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneServiceRequest extends BaseRequest {
	private int activityId;
	/**
	 * Created empty by both constructors, so the getter returns null only after the setter is
	 * given null.
	 */
	private Map<String, String> mapPhoneService;

	public PhoneServiceRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
		mapPhoneService = new HashMap<String, String>();
	}

	public PhoneServiceRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
		mapPhoneService = new HashMap<String, String>();
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			res = this;
		}
		return res;
	}

	public Map<String, String> getMapPhoneService() {
		return mapPhoneService;
	}

	public void setMapPhoneService(Map<String, String> mapPhoneService) {
		this.mapPhoneService = mapPhoneService;
	}

}
