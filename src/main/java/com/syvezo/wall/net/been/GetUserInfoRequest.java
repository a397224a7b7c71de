/*
 * Parses the user profile reply and spreads it over three places. nickname and total_integral go
 * into static Utils fields. The order-status counts go onto the object returned by
 * Utils.getUserInfo(). order_num and attention_num are kept on this request. A non-null base
 * result is returned unchanged.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoRequest extends BaseRequest {
	int attentionNum;
	int orderNum;
    public int getOrderNum() {
		return orderNum;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	

	public GetUserInfoRequest(int id, HashMap<String, Object> params,
			String cmd) {
		super(id, cmd, params);
	}
	public GetUserInfoRequest(HashMap<String, Object> params,
			String cmd) {
		super(cmd, params);
	}
	@Override
	public Object parseJson(JSONObject result) throws JSONException{
		Object obj=super.parseJson(result);
		if(obj==null){
			JSONObject rusult_data=result.getJSONObject("return_data");
		    Utils.nickname=rusult_data.getString("nickname");
		    // The three wait counts default to 0 when absent. nickname, total_integral, order_num
		    // and attention_num are required and throw JSONException if missing.
		    int wait_paynum=rusult_data.optInt("wait_paynum");
		    int wait_shipnum=rusult_data.optInt("wait_shipnum");
		    int wait_complete=rusult_data.optInt("wait_complete");
		    // Utils.nickname is already set at this point, so an exception from a later getInt
		    // leaves the profile partly updated.
		    Utils.getUserInfo().setNickname(Utils.nickname);
		    Utils.getUserInfo().setWait_complete(wait_complete);
		    Utils.getUserInfo().setWait_paynum(wait_paynum);
		    Utils.getUserInfo().setWait_shipnum(wait_shipnum);
		    Utils.account=rusult_data.getInt("total_integral");
		    orderNum=rusult_data.getInt("order_num");
		    attentionNum=rusult_data.getInt("attention_num");
			return this;
		}
		return obj;
	}

}
