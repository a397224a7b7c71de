/*
 * Reads the cart item count from return_data.cartNum into cartNum, which stays 0 until a parse
 * succeeds. A non-null base parse result is returned unchanged.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserCarNum extends BaseRequest {
	private int cartNum;
	public GetUserCarNum(int id, HashMap<String, Object> params, String cmd) {
		super(id, cmd, params);
	}

	public GetUserCarNum(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	public int getCartNum() {
		return cartNum;
	}

	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object ob=super.parseJson(result);
		if(ob==null){
			JSONObject obj=result.optJSONObject("return_data");
			// cartNum is required; getInt throws JSONException when it is missing.
			cartNum=obj.getInt("cartNum");
		}else{
			return ob;
		}
		return this;
	}
	

}
