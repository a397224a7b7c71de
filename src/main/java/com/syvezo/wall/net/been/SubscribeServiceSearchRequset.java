/*
 * Turns the reply's return_data array of stores into Phonestore objects. Each carries a name,
 * phone, address, coordinates, opening times, department id and an ownership flag. The objects are
 * appended to a list created with the object and read back through getPhonestores.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Phonestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeServiceSearchRequset extends BaseRequest {

	private List<Phonestore> phonestores = new ArrayList<Phonestore>();

	public SubscribeServiceSearchRequset(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public SubscribeServiceSearchRequset(HashMap<String, Object> params,
			String cmd) {
		super(cmd, params);
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONArray arr = json.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jo = arr.getJSONObject(i);
				String deptname = jo.getString("dept_name");
				String address = jo.getString("address");
				String phone = jo.getString("phone");
				// Coordinates and times are kept as the strings the reply gives; no number parsing
				// happens here. Any missing key throws JSONException, leaving earlier stores
				// already in the list.
				String latitude = jo.getString("latitude");
				String longitude = jo.getString("longitude");
				String begin_time = jo.getString("begin_time");
				String end_time = jo.getString("end_time");
				int id = jo.getInt("deptid");
				int own = jo.getInt("is_own");
				Phonestore p = new Phonestore(deptname, phone, address);
				p.setBegin_time(begin_time);
				p.setEnd_time(end_time);
				p.setLatitude(latitude);
				p.setLongitude(longitude);
				p.setDeptId(id);
				// is_own is treated as a flag: 0 means not own, and any other value, such as 1 or
				// 2, means own.
				if (own == 0) {
					p.setOwn(false);
				} else
					p.setOwn(true);
				phonestores.add(p);
			}
			return this;
		}
		return res;
	}

	public List<Phonestore> getPhonestores() {
		return phonestores;
	}

}
