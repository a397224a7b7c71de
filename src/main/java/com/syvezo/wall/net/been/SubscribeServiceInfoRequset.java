/*
 * Reads booking-form lookup data from return_data. A brand map becomes Brand objects, and an area
 * map becomes a list of cities plus, for each city key, its list of districts. The three
 * collections are created with the object and filled by parseJson, so callers read them through
 * the getters after a successful parse. Each mapQu key is the same string used as the id of the
 * matching city Address.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Address;
import com.syvezo.wall.been.Brand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeServiceInfoRequset extends BaseRequest{
	
	private List<Brand> brands=new ArrayList<Brand>();
	
	private List<Address> citys=new ArrayList<Address>();
	
	/**
	 * Maps a city key to its districts. For example, area
	 * {"10":{"name":"A","district":{"101":"B"}}} gives citys [Address("10","A")] and mapQu
	 * {"10":[Address("101","B")]}.
	 */
	private Map<String, List<Address>> mapQu=new HashMap<String, List<Address>>();

	public SubscribeServiceInfoRequset(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public SubscribeServiceInfoRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res=super.parseJson(json);
		if(res==null){
			JSONObject job=json.getJSONObject("return_data");
			//获取品牌列表
			JSONObject joBrand=job.getJSONObject("brand");
			// Entries are appended to lists created with the object, and nothing here clears them
			// before a parse.
			Iterator<String> ite=joBrand.keys();
			while (ite.hasNext()) {
				String key=ite.next();
				String value=joBrand.getString(key);
				// Brand keys must be decimal integers. A non-numeric key throws
				// NumberFormatException, which parseJson neither declares nor catches.
				int id=Integer.parseInt(key);
				Brand b=new Brand(id, value, null);
				
				brands.add(b);
			}
			//获取地区列表
			JSONObject joArea=job.getJSONObject("area");
			Iterator<String> itet=joArea.keys();
			while (itet.hasNext()) {
				String key=itet.next();
				JSONObject value=joArea.getJSONObject(key);
				String name=value.getString("name");
				JSONObject jo=value.getJSONObject("district");
				Address add=new Address(key, name);
				citys.add(add);
				Iterator<String> itetor=jo.keys();
				// A fresh list is made for each city, so each mapQu entry holds only that city's
				// districts.
				List<Address> addresses=new ArrayList<Address>();
				while (itetor.hasNext()) {
					String string=itetor.next();
					String qu=jo.getString(string);
					addresses.add(new Address(string, qu));
				}
				mapQu.put(key, addresses);
			}
		
			return this;
		}
		return res;
	}
	
	public List<Brand> getBrands() {
		return brands;
	}
	
	
	public List<Address> getCitys() {
		return citys;
	}
	
	public Map<String, List<Address>> getMapQu() {
		return mapQu;
	}
	

}
