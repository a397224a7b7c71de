/*
 * Reads a freight-fee response after the base parser returns null. It stores the top-level price
 * and, when an address object is present, copies that object's six string fields into a new
 * MyAddress. Callers read both values through getPrice and getMyaddress once parseJson has run.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.MyAddress;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFreightFeeReq extends BaseRequest {

	public GetFreightFeeReq(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}
	
	public GetFreightFeeReq(HashMap<String, Object> params,String cmd) {
		super(cmd, params);
	}

	double price;
	MyAddress myaddress;
	
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if(res == null){
			
			// optDouble yields NaN when price is absent, instead of throwing.
			price = json.optDouble("price");
			JSONObject jo = json.optJSONObject("address");
			// Without an address object, myaddress stays null. With one, each of the six keys must
			// exist or getString throws JSONException.
			if(jo != null){
				
			String address =jo.getString("address");
			String name =jo.getString("name");
			String phone =jo.getString("phone");
			String province_name =jo.getString("province_name");
			String city_name =jo.getString("city_name");
			String district_name =jo.getString("district_name");
			myaddress = new MyAddress();
			myaddress.setAddress(address);
			myaddress.setCity_name(city_name);
			myaddress.setPhone(phone);
			myaddress.setName(name);
			myaddress.setDistrict_name(district_name);
			myaddress.setProvince_name(province_name);
			}
			res = this;
		}
		return res;
	}

	public double getPrice() {
		return price;
	}

	public MyAddress getMyaddress() {
		return myaddress;
	}
	
	
}
