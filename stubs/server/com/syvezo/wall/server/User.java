// Part of the stand-in server (see StubServer): one account as the server keeps it.
package com.syvezo.wall.server;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public final int id;
	public final String account;
	/** md5 hex of the password, as the client sends it. */
	public String password;
	public String nickname = "", qq = "", alipayAccount = "", birthday = "", avatar = "";
	public int integral, activityId, isnet, pasteTimes, isMember;
	public double money;
	/** Remaining VIP time in seconds, 0 = not a member. */
	public long vipSeconds;

	public User(int id, String account, String password) {
		this.id = id;
		this.account = account;
		this.password = password;
	}

	/** return_data of userLogin. */
	public JSONObject login(int cartNum) throws JSONException {
		return new JSONObject().put("userId", id).put("integral", integral).put("activityId", activityId)
				.put("cart_num", cartNum).put("isnet", isnet).put("money", money).put("qq", qq)
				.put("alipay_account", alipayAccount).put("nickname", nickname).put("birthday", birthday)
				.put("avatar", avatar).put("paste_times", pasteTimes).put("vip_time", vipSeconds)
				.put("is_member", isMember);
	}
}
