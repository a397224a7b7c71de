/*
 * Parses a paged reply in which page and totalPage sit at the top level next to return_data. That
 * array holds records with money, datetime and status strings, each of which becomes a Recentnews
 * object.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Recentnews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRequest extends BaseRequest {

	public ExchangeRequest(int msgid, HashMap<String, Object> req, String cmd) {
		super(msgid, cmd,req);
	}

	public ExchangeRequest(HashMap<String, Object> html, String cmd) {
		super(cmd,html);
	}

	private List<Recentnews> recentnews;
	private int page;
	private int totalPage;
	public List<Recentnews> getRecentnews() {
		return recentnews;
	}
	public int getPage() {
		return page;
	}
	public int getTotalPage() {
		return totalPage;
	}
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object obj = super.parseJson(json);
		if(obj==null){
			this.page = json.getInt("page");
			this.totalPage = json.getInt("totalPage");
			JSONArray arr = json.getJSONArray("return_data");
			// A new list is built on each parse, so getRecentnews returns null before any
			// successful parse.
			recentnews = new ArrayList<Recentnews>();
			for(int i=0;i<arr.length();i++){
				JSONObject obj2 = arr.getJSONObject(i);
				String money = obj2.getString("money");
				String datetime = obj2.getString("datetime");
				String status = obj2.getString("status");
				// The constructor takes status before datetime, the reverse of the order in which
				// they are read.
				Recentnews r = new Recentnews(money, status, datetime);
				recentnews.add(r);
			}
			return this;
		}else {
			return obj ;
		}
	}
	
	/**
	 * True while the current page is below the total, e.g. page 2 of 5 gives true and page 5 of 5
	 * gives false.
	 */
	public boolean isMore(){
		return page<totalPage;
	}
}
