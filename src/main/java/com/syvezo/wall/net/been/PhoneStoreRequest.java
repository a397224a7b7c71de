/*
 * Turns a response into an introduction text and a list of store records, both kept on the
 * instance and exposed through getters. parseJson does its work only when the inherited parse
 * returns null: it reads "return_data", stores the introduction under the "introduction" key of
 * the map, then builds one store per "deptdata" entry in array order and returns this instance.
 * Both containers are created by the constructors and never cleared, so a second parse on the same
 * instance appends a second copy of the stores.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Phonestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneStoreRequest extends BaseRequest {
	private Map<String, String> mapPhoneStore;
	private List<Phonestore> phonestores;

	public PhoneStoreRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
		mapPhoneStore = new HashMap<String, String>();
		phonestores = new ArrayList<Phonestore>();
	}

	public PhoneStoreRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
		mapPhoneStore = new HashMap<String, String>();
		phonestores = new ArrayList<Phonestore>();
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONObject js = json.getJSONObject("return_data");
			String introduction = js.getString("introduction");
			mapPhoneStore.put("introduction", introduction);
			JSONArray arr = js.getJSONArray("deptdata");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Phonestore phonestore = new Phonestore(obj.getString("deptname"), obj.getString("phone"), obj.getString("address"));
				String longitude = obj.getString("longitude");
				String latitude = obj.getString("latitude");
				String begin_time = obj.getString("begin_time");
				String end_time = obj.getString("end_time");
				// optInt yields 0 when "dept_id" is missing or not numeric, while every other
				// field here uses a getter that throws JSONException and stops the parse part way
				// through the array.
				int id = obj.optInt("dept_id");
				phonestore.setLatitude(latitude);
				phonestore.setLongitude(longitude);
				phonestore.setBegin_time(begin_time);
				phonestore.setEnd_time(end_time);
				phonestore.setDeptId(id);
				phonestores.add(phonestore);
			}
			res = this;
		}
		return res;
	}

	public Map<String, String> getMapPhoneStore() {
		return mapPhoneStore;
	}

	public void setMapPhoneStore(Map<String, String> mapPhoneStore) {
		this.mapPhoneStore = mapPhoneStore;
	}

	public List<Phonestore> getPhonestores() {
		return phonestores;
	}

	public void setPhonestores(List<Phonestore> phonestores) {
		this.phonestores = phonestores;
	}

}
