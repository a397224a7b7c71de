/*
 * Reads version, content and a comma-separated image list from return_data and, when an App was
 * passed to the constructor, writes them into it. Parsing happens only when the base parseJson
 * returns null; getApp then returns the same App instance.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchMoreAppRequset extends BaseRequest {

	public GetSearchMoreAppRequset(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}
	
	/**
	 * app receives the fields parsed by parseJson; the other constructor leaves it null, so they are not stored.
	 */
	public GetSearchMoreAppRequset(HashMap<String, Object> params,String cmd,App app) {
		super(cmd, params);
		this.app = app;
	}

	private Map<String,Object> content;
	private String cmd = "getSearchMore";
	private int code = -1;
	private String msg = "";
	private App app;

	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if(res == null){
			// All three keys are required, so getString can throw JSONException even when no App
			// was given.
			JSONObject obj = json.getJSONObject("return_data");
			String version = obj.getString("version");
			String content = obj.getString("content");
			// Splitting on commas turns "a.png,b.png" into two entries, while a string without a
			// comma yields a single entry.
			String[] images = obj.getString("images").split(",");
			if (app != null) {
				app.setVersion(version);
				app.setContent(content);
				app.setImage(images);
			}
			res = this;
		}
		return res;
	}

	public App getApp() {
		return app;
	}

	@Override
	public String toString() {
		return msg;
	}
}
