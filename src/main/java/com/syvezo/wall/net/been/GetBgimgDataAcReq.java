/*
 * Parses a reply whose return_data is a plain array of strings and collects them in names in
 * server order, after the base class has checked return_code.
 */
package com.syvezo.wall.net.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBgimgDataAcReq extends BaseRequest implements Serializable {

	private static final long serialVersionUID = -8288482333222492901L;

	public GetBgimgDataAcReq(int msgid, HashMap<String, Object> req, String cmd) {
		super(msgid, cmd,req);
	}

	public GetBgimgDataAcReq(HashMap<String, Object> html, String cmd) {
		super(cmd,html);
	}

	/**
	 * Empty until a successful parse and appended to by each one.
	 */
	private List<String> names = new ArrayList<String>();


	/**
	 * An error reply leaves names empty and returns the message string instead of this.
	 */
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object obj = super.parseJson(json);
		if(obj==null){
			JSONArray arr = json.getJSONArray(RETURN_DATA);
			for(int i=0;i<arr.length();i++){
				String name = arr.getString(i);
				names.add(name);
			}
			return this;
		}else {
			return obj ;
		}
	}

	public List<String> getNames() {
		return names;
	}

}
