/*
 * Turns a category-list response into a list of HallTop entries, one per element of the
 * return_data array, each carrying its id, name and icon. Parsing happens only when the base
 * parseJson returns null; otherwise the base result is passed back unchanged. Callers read the
 * list through getTops after parsing.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.HallTop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCateListRequest extends BaseRequest {

	private List<HallTop> tops = new ArrayList<HallTop>();
	
	public GetCateListRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}
	
	public GetCateListRequest(HashMap<String, Object> params,String cmd) {
		super(cmd, params);
	}
	
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if(res == null){
			JSONArray arr = json.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				int id = o.getInt("id");
				String name = o.getString("name");
				String icon = o.getString("icon");
				// The second HallTop argument is always an empty string here; only name and icon
				// come from the response.
				HallTop top = new HallTop(name, "", icon);
				top.setId(id);
				tops.add(top);
			}
			res = this;
		}
		return res;
	}
	
	public List<HallTop> getTops() {
		return tops;
	}
}
