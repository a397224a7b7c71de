/*
 * Parses the "return_data" array into entries of nickname, money and datetime text kept in array
 * order, and returns this instance when the inherited parse yields null.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Recentnews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentnewsRequest extends BaseRequest {
	/**
	 * Stays null until a parse succeeds, and each successful parse replaces it with a fresh list
	 * rather than appending to the old one.
	 */
	private List<Recentnews> recentnews;
	public RecentnewsRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}

	public List<Recentnews> getRecentnews() {
		return recentnews;
	}
	
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONArray arr = json.getJSONArray("return_data");
			recentnews = new ArrayList<Recentnews>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				 String nickname = obj.getString("nickname");
				 String money = obj.getString("money");
				 String datetime = obj.getString("datetime");
				Recentnews r = new Recentnews(nickname, money, datetime);
				recentnews.add(r);
			}
			res = this;
		}
		return res;
	}
}
