/*
 * Parses a reply whose return_data array lists addresses and builds a MyAddress from each entry's
 * ids, name, phone and province, city and district fields, placing entries marked in_common first.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.MyAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressRequset extends BaseRequest {

	/**
	 * Empty until a successful parse; the list is never replaced, only added to.
	 */
	private List<MyAddress> adddress = new ArrayList<MyAddress>();

	public GetAddressRequset(int msgid, HashMap<String, Object> req, String cmd) {
		super(msgid, cmd, req);
	}

	public GetAddressRequset(HashMap<String, Object> html, String cmd) {
		super(cmd, html);
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object obj = super.parseJson(json);
		if (obj == null) {
			JSONArray arr = json.getJSONArray(RETURN_DATA);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.getJSONObject(i);
				// id and in_common default to 0 when absent; the remaining string fields are
				// required.
				int id = jsonObject.optInt("id");
				int in_common = jsonObject.optInt("in_common");
				String address = jsonObject.getString("address");
				String name = jsonObject.getString("name");
				String phone = jsonObject.getString("phone");
				String province_id = jsonObject.getString("province_id");
				String city_id = jsonObject.getString("city_id");
				String district_id = jsonObject.getString("district_id");
				String province_name = jsonObject.getString("province_name");
				String district_name = jsonObject.getString("district_name");
				String city_name = jsonObject.getString("city_name");
				// The constructor receives a literal 0 between district_id and in_common, which
				// comes from no reply field.
				MyAddress a = new MyAddress(city_id, city_name, id, address,
						name, phone, province_name, province_id, district_name,
						district_id,0,in_common);
				// An entry with in_common 1 is inserted at the front, so with entries A, B
				// (in_common 1) and C the list becomes B, A, C; if several are marked, the last
				// one read ends up first.
				if(in_common==1){
					adddress.add(0,a);
				}else{
					adddress.add(a);
				}
				
			}
			return this;
		} else {
			return obj;
		}
	}

	public List<MyAddress> getAdddress() {
		return adddress;
	}

}
