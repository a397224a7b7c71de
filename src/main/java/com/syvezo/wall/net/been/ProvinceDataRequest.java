/*
 * Parses a region response into three flat lists of provinces, cities and districts, each read
 * from its own array inside "return_data" and kept in array order. The lists are created empty by
 * both constructors; parseJson appends to them only when the inherited parse returns null and then
 * returns this instance, otherwise the base result is returned and the lists are left as they
 * were. Only district entries keep a link upward, passing "district_up_id" as the third Address
 * argument, while cities carry no province id.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceDataRequest extends BaseRequest {
	private List<Address> provinces;
	private List<Address> citys;
	private List<Address> districts;

	public ProvinceDataRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
		provinces = new ArrayList<Address>();
		citys = new ArrayList<Address>();
		districts = new ArrayList<Address>();
	}

	public ProvinceDataRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
		provinces = new ArrayList<Address>();
		citys = new ArrayList<Address>();
		districts = new ArrayList<Address>();
	}

	public List<Address> getProvinces() {
		return provinces;
	}

	public List<Address> getCitys() {
		return citys;
	}

	public List<Address> getDistricts() {
		return districts;
	}
    @Override
    public Object parseJson(JSONObject json) throws JSONException {
    	Object res = super.parseJson(json);
    	if (res==null) {
    		// All three arrays are fetched before any loop runs, so a response missing any one of
    		// them throws JSONException before a single list receives an entry.
    		JSONObject jo = json.getJSONObject("return_data");
    		JSONArray provinceData = jo.getJSONArray("provinceData");
    		JSONArray cityData = jo.getJSONArray("cityData");
    		JSONArray districtData = jo.getJSONArray("districtData");
    		for (int i = 0; i < provinceData.length(); i++) {
    			JSONObject j = provinceData.getJSONObject(i);
    			String province_id = j.getString("province_id");
    			String province_name = j.getString("province_name");
    			Address p = new Address(province_id, province_name);
				provinces.add(p);
			}
    		for (int i = 0; i < cityData.length(); i++) {
    			JSONObject j = cityData.getJSONObject(i);
    			String city_id = j.getString("city_id");
    			String city_name = j.getString("city_name");
    			Address p = new Address(city_id, city_name);
				citys.add(p);
			} 
    		for (int i = 0; i < districtData.length(); i++) {
    			JSONObject j = districtData.getJSONObject(i);
    			String district_id = j.getString("district_id");
    			String district_name = j.getString("district_name");
    			String district_up_id = j.getString("district_up_id");
    			Address p = new Address(district_id, district_name,district_up_id);
				districts.add(p);
			} 
    		res = this;
		}
		return res;
    	
    }
}
