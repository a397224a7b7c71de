/*
 * Parses a response into an id and a map from each key of the "specification" object to that
 * entry's price, and returns this instance when the inherited parse yields null.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeDetailRequest extends BaseRequest {

	private Map<String, Double> content;
	private int id;

	public RechargeDetailRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
		content = new HashMap<String, Double>();
	}

	public RechargeDetailRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
		content = new HashMap<String, Double>();
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONObject obj = json.getJSONObject("return_data");
			id = obj.getInt("id");
			JSONObject specification = obj.getJSONObject("specification");
			// Each key names a nested object whose "price" is stored, so {"10":{"price":9.8}} puts
			// "10" mapped to 9.8 into content; keys repeated across parses overwrite earlier
			// prices.
			Iterator ite = specification.keys();
			while (ite.hasNext()) {
				String key = (String) ite.next();
				double price = specification.getJSONObject(key).getDouble(
						"price");
				content.put(key, price);
			}
			res = this;
		}
		return res;
	}

	public Map<String, Double> getContent() {
		return content;
	}

	public int getId() {
		return id;
	}
}
