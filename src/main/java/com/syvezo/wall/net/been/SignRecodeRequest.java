/*
 * Collects the integers in "return_data" into a list and files that list under a key made from the
 * year and month request parameters.
 */
package com.syvezo.wall.net.been;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignRecodeRequest extends BaseRequest {
	private List<Integer> mydates;
	String year,month;
	public SignRecodeRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
		mydates = new ArrayList<Integer>();
	}

	public SignRecodeRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
		mydates = new ArrayList<Integer>();
		// Only this constructor reads the year and month; a non-String value fails the cast, and
		// with the other constructor both stay null, so the key becomes "nullnull".
		year = (String) params.get("year");
		month = (String) params.get("month");
	}

	public Map<String, List<Integer>> getMydates(Map<String, List<Integer>> map) {
		// Year and month are joined without a separator, and the live list is stored, so later
		// parses show through the map.
		map.put(year+month, mydates);
		return map;
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONArray arr = json.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				int date = arr.getInt(i);
				mydates.add(date);
			}
			res = this;
		}
		return res;
	}

}
