/*
 * Parses a ranking response, the "return_data" array, into rank entries appended to a list created
 * by the constructors, and returns this instance when the inherited parse yields null.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.RankList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankListRequest extends BaseRequest {
	private String cmd = "rankList";
	/**
	 * Starts at -1 and changes only through setCode; parseJson does not set it.
	 */
	private int code = -1;
	private String msg = "";
	private List<RankList> rankLists;
	private String type = "0";

	

	public RankListRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
		rankLists = new ArrayList<RankList>();
	}

	public RankListRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
		rankLists = new ArrayList<RankList>();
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
			JSONArray arr = json.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Both values are read as integers and turned into text, so 1500 becomes "1500"; a
				// value that is not numeric makes getInt throw JSONException.
				String userId = obj.getInt("user_id")+"";
				String total_integral = obj.getInt("total_integral")+"";
				RankList rankList = new RankList(userId, total_integral);
				rankLists.add(rankList);
			}
			res = this;
		}
		return res;
	}

	public List<RankList> getRankLists() {
		return rankLists;
	}

	public void setRankLists(List<RankList> rankLists) {
		this.rankLists = rankLists;
	}
	
	@Override
	public String toString() {
		return msg;
	}
	

}
