/*
 * Parses a reply whose success case carries a top-level order_number string. The base class first
 * reads return_code, and only when it returns null is the number stored and the request itself
 * returned.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.alipay.AlipayBeen;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderRequest extends BaseRequest {

	private int reqId;
	private String order_number;
	private AlipayBeen been;
	
	public AddOrderRequest(int msgid, HashMap<String, Object> req, String cmd) {
		super(msgid, cmd,req);
	}

	public AddOrderRequest(HashMap<String, Object> html, String cmd) {
		super(cmd,html);
	}

	public String getOrder_number() {
		return order_number;
	}
	
	/**
	 * A non-null result from the base class is the server's error message, passed through
	 * unchanged so callers can tell failure from success by the type they get back.
	 */
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object obj = super.parseJson(json);
		if(obj==null){
			this.order_number = json.getString("order_number");
			return this;
		}else {
			return obj ;
		}
	}
}
