/*
 * Reads one help article's text from return_data.content into contentString, which stays null
 * until a parse succeeds. A non-null base result is returned unchanged.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpDetailRequest extends BaseRequest{

	private String contentString;
	/**
	 * Starts at -1 and changes only through setCode, since parseJson never touches it. toString
	 * returns msg, not the article content.
	 */
	private int code=-1;
	private String msg="";
	public HelpDetailRequest(int id, HashMap<String, Object> params, String cmd) {
		super(id, cmd, params);
	}

	public HelpDetailRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	public String getContentString() {
		return contentString;
	}


	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object ob=super.parseJson(result);
		if(ob==null){
			JSONObject obj=result.getJSONObject("return_data");
		    contentString=obj.getString("content");
		}else{
			return ob;
		}		
		return this;
	}

	@Override
	public String toString() {
		return msg;
	}

	
	
	
}
