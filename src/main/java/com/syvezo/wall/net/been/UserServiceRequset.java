package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Phoneactivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台服务介绍（会员专区）
 */
public class UserServiceRequset extends BaseRequest {

	private List<Phoneactivity> activityDetails = new ArrayList<Phoneactivity>();

	public UserServiceRequset(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}

	public UserServiceRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	/**
	 * return_data is a list of services, each with title, image and desc, like a store's service
	 * list.
	 */
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		// A non-null result from the base parse is returned as it is; only null leads on to
		// reading return_data.
		Object res = super.parseJson(json);
		if (res == null) {
			JSONArray arr = json.getJSONArray(RETURN_DATA);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// A missing title, image or desc throws JSONException and ends the parse; id is
				// optional and defaults to 0.
				String title = obj.getString("title");
				String image = obj.getString("image");
				String desc = obj.getString("desc");
				Phoneactivity p = new Phoneactivity(obj.optInt("id"), title, image);
				p.setDigest(desc);
				// Appends to the list, so parsing twice doubles the entries.
				activityDetails.add(p);
			}
			return this;
		}
		return res;
	}

	public List<Phoneactivity> getActivityDetails() {
		return activityDetails;
	}

}
