/*
 * Parses the "return_data" object into content text plus a title, description, image and share
 * link, and returns this instance when the inherited parse yields null; every field stays null
 * before that.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollbarRequest extends BaseRequest{
	private String contentString;
	private String title;
	private String image;
	private String desc;
	private String shareUrl;

	public ScrollbarRequest(int reqId, HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
		
	}

	public ScrollbarRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getContentString() {
		return contentString;
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res==null) {
			JSONObject arr = json.getJSONObject("return_data");
			// Only "content" is required and throws JSONException when missing; the other four use
			// optString, which gives an empty string for an absent key.
			contentString = arr.getString("content");
			title = arr.optString("title");
			desc = arr.optString("desc");
			image = arr.optString("image");
			shareUrl = arr.optString("share_url");
			res = this;
		}
		return res ;
	}
	
	public String getShareUrl() {
		return shareUrl;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getImage() {
		return image;
	}

}
