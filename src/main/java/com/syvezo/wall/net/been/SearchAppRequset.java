/*
 * Parses a search response, the "return_data" array, into a list of app records, each holding an
 * id, name, download count, size, icon, link and a "moreUrl" value. The list starts empty and each
 * successful parse replaces it with a new one, so results from earlier parses do not accumulate.
 * When the inherited parse returns a non-null object, that object is returned and the list is left
 * as it was.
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

public class SearchAppRequset extends BaseRequest {
    private Map<String, Object> content;
    private String cmd = "searchApp";
    /**
     * Stays -1 unless setCode is called, since parseJson never touches it.
     */
    private int code = -1;
    private String msg = "";
    private List<App> apps = new ArrayList<App>();


    public SearchAppRequset(int reqId, HashMap<String, Object> params, String cmd) {
	super(reqId, cmd, params);
    }

    public SearchAppRequset(HashMap<String, Object> params, String cmd) {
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
	    apps = new ArrayList<App>();
	    for (int i = 0; i < arr.length(); i++) {
		JSONObject obj = arr.getJSONObject(i);
		String name = obj.getString("name");
		String downloads = obj.getString("unreal_downloads");
		// optDouble yields NaN when "size" is missing or not numeric, so the text becomes "NaN"; a
		// size of 2.5 becomes "2.5".
		String size = obj.optDouble("size") + "";
		String icon = obj.getString("image");
		String url = obj.getString("url");
		String id = obj.getString("id");
		String moreUrl = obj.getString("moreUrl");
		App app = new App(id, name, downloads, size, icon, url);
		app.setMoreUrl(moreUrl);
		apps.add(app);
	    }
	    res = this;
	}
	return res;
    }

    public List<App> getApps() {
	return apps;
    }

    @Override
    public String toString() {

	return msg;
    }
}
