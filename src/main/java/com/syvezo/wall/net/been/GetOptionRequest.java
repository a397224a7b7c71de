/*
 * Groups option records by key once the base parser returns null. Each key of the return_data
 * object must map to an array, and each array element becomes an Option built from option, num and
 * integral. The resulting lists are stored in mapOptions under the same keys.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOptionRequest extends BaseRequest {

	public GetOptionRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}
	
	Map<String,List<Option>> mapOptions = new HashMap<String, List<Option>>();
	
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if(res == null){
			JSONObject options = json.getJSONObject("return_data");
			Iterator<String> it=options.keys();
			while(it.hasNext()){
				String key = it.next();
				// The cast throws ClassCastException if a key's value is not an array, so every
				// key must carry one. A repeated call to parseJson replaces the list stored under
				// a key that appears again.
				JSONArray array = (JSONArray)options.get(key);
				List<Option> ops = new ArrayList<Option>();
				for (int i = 0; i<array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					String option = jo.getString("option");
					int num = jo.getInt("num");
					int integral = jo.getInt("integral");
					Option o = new Option(option, num, integral);
					ops.add(o);
				}
				mapOptions.put(key, ops);
			}
			res =this;
		}
		return res;
	}

	public Map<String, List<Option>> getMapOptions() {
		return mapOptions;
	}

	
}
