/*
 * Parses the help topic list. Each return_data entry supplies an id and a title, both read as
 * strings, which form a HelpList appended to helpLists. A non-null base parse result is returned
 * unchanged.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.HelpList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpListRequset extends BaseRequest{
	/**
	 * Separate from the cmd constructor argument, which is the value handed to the base request.
	 */
	private String cmd="getHelpList";
	private int code=-1;
	private String msg="";
	/**
	 * Starts empty and is only appended to by parseJson, so it accumulates across parses unless
	 * setHelpLists replaces it.
	 */
	private List<HelpList> helpLists=new ArrayList<HelpList>();	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public HelpListRequset(int id, HashMap<String, Object> params, String cmd) {
		super(id, cmd, params);
	}
	
	
	public HelpListRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}
	@SuppressWarnings("unchecked")
	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object ob=super.parseJson(result);
		if(ob==null){			
			JSONArray arr=result.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj=arr.getJSONObject(i);
				String id=obj.getString("id");
				String title=obj.getString("title");
				HelpList helpList=new HelpList(id, title);
				helpLists.add(helpList);
			}
		}else{
			return ob;
		}
		return this;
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
