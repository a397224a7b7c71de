/*
 * Converts the reply's return_data array into HelpList entries built from each entry's id and
 * title, both read as strings. Entries are appended to the list the object holds. setHelpLists can
 * replace that list, and after a replacement parseJson fills the new one.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.HelpList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarrantListRequset extends BaseRequest {

	private String cmd = "getWarrantList";

	private int code = -1;

	private String msg = "";

	private List<HelpList> helpLists = new ArrayList<HelpList>();

	public WarrantListRequset(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public WarrantListRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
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
				// A missing id or title throws JSONException and stops the loop, with earlier
				// entries already added.
				String id = obj.getString("id");
				String title = obj.getString("title");
				HelpList helpList = new HelpList(id, title);
				helpLists.add(helpList);
			}
			return this;
		}
		return res;
	}

	public List<HelpList> getHelpLists() {
		return helpLists;
	}

	public void setHelpLists(List<HelpList> helpLists) {
		this.helpLists = helpLists;
	}

	@Override
	public String toString() {
		return msg;
	}

}
