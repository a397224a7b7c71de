/*
 * Reads the reply's return_data array of activities into Phoneactivity objects, keeping only each
 * entry's title and image. The results are returned by getPhoneactivitys.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Phoneactivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayActivityRequset extends BaseRequest {
	
	private List<Phoneactivity> phoneactivitys=new ArrayList<Phoneactivity>();
	
	public TodayActivityRequset(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}
	
	public TodayActivityRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}
	
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res=super.parseJson(json);
		if(res==null){
			JSONArray arr=json.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj=arr.getJSONObject(i);
				String title=obj.getString("title");
				String image=obj.getString("image");
				// The first constructor argument is always 0 because no id is read from the entry.
				// A missing title or image throws JSONException and stops the loop, leaving
				// earlier entries in the list.
				Phoneactivity p=new Phoneactivity(0, title, image);
				phoneactivitys.add(p);
			}
			return this;
		}
		return res;
	}
	
	public List<Phoneactivity> getPhoneactivitys() {
		return phoneactivitys;
	}

}
