/*
 * Parses a paged app list, reading page and totalPage from the top level and a return_data array
 * of apps. Each entry's id, name, download count, size, icon, URL, package name and integral are
 * turned into an App. isMore compares the two counters to decide whether another page exists.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppListRequset extends BaseRequest {

	private String cmd = "getCategorylist";
	private int code = -1;
	private String msg = "";
	/**
	 * Starts empty, and each successful parse replaces it with a new list, so a second parse does
	 * not append to the first.
	 */
	private List<App> apps = new ArrayList<App>();
	private Map<String, Object> content;
	private int totalPage;
	private int page;

	public GetAppListRequset(int msgid, HashMap<String, Object> req, String cmd) {
		super(msgid, cmd, req);
	}

	public GetAppListRequset(HashMap<String, Object> html, String cmd) {
		super(cmd, html);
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
		if (obj == null) {
			this.page = json.getInt("page");
			this.totalPage = json.getInt("totalPage");
			JSONArray arr = json.getJSONArray(RETURN_DATA);
			apps = new ArrayList<App>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.getJSONObject(i);
				int id = jsonObject.getInt("id");
				String name = jsonObject.getString("name");
				String downloads = jsonObject.getString("unreal_downloads");
				// size becomes the double's text form, e.g. 2.5 gives "2.5" and 4 gives "4.0".
				String size = new StringBuilder(String.valueOf(jsonObject
						.getDouble("size"))).toString();
				String icon = jsonObject.getString("icon");
				String url = jsonObject.getString("url");
				String packageName = jsonObject.getString("package");
				// integral is required here with getInt, unlike the detail reply, where it
				// defaults to 0.
				int integral = jsonObject.getInt("integral");
				// The numeric id is passed as its decimal string, e.g. 17 becomes "17".
				App a = new App(new StringBuilder(String.valueOf(id)).toString(), name, downloads,
						size, icon, url);
				a.setPackageName(packageName);
				a.setIntegral(integral);
				apps.add(a);
			}
			return this;
		} else {
			return obj;
		}
	}

	public List<App> getApps() {
		return apps;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getPage() {
		return page;
	}

	@Override
	public String toString() {

		return msg;
	}
	/**
	 * Same rule as the other paged requests: page 2 of 4 gives true, page 4 of 4 gives false.
	 */
	public boolean isMore(){
		return page < totalPage;
	}
}
