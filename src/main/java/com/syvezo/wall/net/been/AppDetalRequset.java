/*
 * Parses a reply whose return_data object describes one app and copies its fields into an App
 * instance. That App is either one supplied by the caller, which is then filled in place, or one
 * created by the msgid constructor; either way getApp returns it afterwards.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetalRequset extends BaseRequest {

	private Map<String, Object> content;
	private String cmd = "getDetails";
	private int code = -1;
	private String msg = "";
	private App app;

	public AppDetalRequset(int msgid, HashMap<String, Object> req, String cmd) {
		super(msgid, cmd, req);
		// Without a caller-supplied App a fresh one is made so parseJson has a target to fill.
		this.app = new App();
	}

	public AppDetalRequset(HashMap<String, Object> html, String cmd, App app) {
		super(cmd, html);
		this.app = app;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Fills the App passed to the constructor, or a new one with the msgid constructor.
	 */
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object obj = super.parseJson(json);
		if (obj == null) {
			JSONObject obj2 = json.getJSONObject("return_data");
			String name = obj2.getString("name");
			// optInt yields 0 when integral is absent, while every other field here is read with
			// get and throws JSONException if missing.
			int integral = obj2.optInt("integral");
			// size is read as a double and turned into text, so 12.5 becomes "12.5" and a whole 3
			// becomes "3.0".
			String size = new StringBuilder(String.valueOf(obj2
					.getDouble("size"))).toString();
			String icon = obj2.getString("icon");
			String version = obj2.getString("version");
			String content = obj2.getString("content");
			String language = obj2.getString("language");
			String cate_name = obj2.getString("cate_name");
			String unreal_downloads = obj2.getString("unreal_downloads");
			String images = obj2.getString("images");
			// images is a comma-joined list, so "a.png,b.png" gives an array of two URLs.
			String[] images_url = images.split(",");
			app.setIntegral(integral);
			app.setName(name);
			app.setDownloads(unreal_downloads);
			app.setSize(size);
			app.setIcon(icon);
			app.setImage(images_url);
			app.setVersion(version);
			app.setContent(content);
			app.setCate_name(cate_name);
			app.setLanguage(language);
			return this;
		} else {
			return obj;
		}
	}

	public App getApp() {
		return app;
	}

	@Override
	public String toString() {

		return msg;
	}

}
