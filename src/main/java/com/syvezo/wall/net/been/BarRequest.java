/*
 * Parses a reply whose return_data array lists image entries, turns each into an ImagePositon with
 * id, image, content type and content, and collects them in tops in server order.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.common.ImagePositon;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarRequest extends BaseRequest {

	private String cmd = "firstBar";
	private int code = -1;
	private String msg = "";
	/**
	 * Starts empty and stays empty when the reply is an error, so callers can iterate it without a
	 * null check.
	 */
	private ArrayList<ImagePositon> tops = new ArrayList<ImagePositon>();
	private int money = 0;
	
	
	public BarRequest(int msgid, HashMap<String, Object> req, String cmd) {
		super(msgid, cmd,req);
	}

	public BarRequest(HashMap<String, Object> html, String cmd) {
		super(cmd,html);
	}

	
	public int getMoney() {
		return money;
	}

	public ArrayList<ImagePositon> getTops() {
		return tops;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object obj = super.parseJson(json);
		if(obj==null){
			
			// id and image are required and throw if missing; content_type falls back to 0 and
			// content to an empty string when absent.
			JSONArray arr = json.getJSONArray(RETURN_DATA);
			for(int i=0;i<arr.length();i++){
				JSONObject obj2 = arr.getJSONObject(i);
				int goods_id = obj2.getInt("id");
				int content_type = obj2.optInt("content_type");
				String image = obj2.getString("image");
				String content = obj2.optString("content");
				ImagePositon hallTop = new ImagePositon(goods_id, image);
				hallTop.setContent_type(content_type);
				hallTop.setContent(content);
				tops.add(hallTop);
			}
			
			return this;
		}else {
			return obj ;
		}
	}
	@Override
	public String toString() {
		
		return msg;
	}
	
}
