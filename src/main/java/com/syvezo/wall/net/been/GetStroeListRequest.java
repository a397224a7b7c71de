/*
 * Parses a store list reply into Shop objects appended to shops. Each field of a return_data entry
 * is read with an opt lookup, so a missing one becomes 0 or an empty string instead of failing.
 * return_data itself must be an array. A non-null base parse result is returned unchanged.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStroeListRequest extends BaseRequest {

	public GetStroeListRequest(int id, HashMap<String, Object> params,
			String cmd) {
		super(id, cmd, params);
	}
	public GetStroeListRequest(HashMap<String, Object> params,
			String cmd) {
		super(cmd, params);
	}
	/**
	 * Created once per instance and only appended to, so parsing a second reply on the same
	 * instance adds to the earlier shops.
	 */
	private List<Shop> shops=new ArrayList<Shop>();
	
	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object ob=super.parseJson(result);		
		if(ob==null){			
			JSONArray arr=result.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj=arr.getJSONObject(i);
				int id=obj.optInt("deptid");
				int distanceNum=obj.optInt("distanceNum");
				String distance=obj.optString("distance");
				String dept_name=obj.optString("dept_name");
				String address=obj.optString("address");
				Shop s=new Shop(id, distance, dept_name, distanceNum);
				s.setAddress(address);
				shops.add(s);
			}
		}else{
			return ob;
		}
		
		return this;
	}
	public List<Shop> getShops() {
		return shops;
	}

}
