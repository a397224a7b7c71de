// Part of the stand-in server (see StubServer): the account commands.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.fail;
import static com.syvezo.wall.server.StubServer.ok;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountArea {
	/** Feedback sent by addOpinion: the sender's user id ("" when logged out) and the text. */
	public final List<String[]> opinions = new ArrayList<String[]>();

	/**
	 * The user's rows in another area's list command: its total, else the rows of page 1; 0 while
	 * no area answers that command.
	 */
	private static int count(StubServer s, Req q, String cmd, int status) throws Exception {
		Command c = s.commands.get(cmd);
		if (c == null) {
			return 0;
		}
		q.p.put("page", "1");
		q.p.put("status", String.valueOf(status));
		JSONObject r = c.run(q);
		JSONArray rows = r.optJSONArray("return_data");
		return r.optInt("return_code") != 0 ? 0 : r.optInt("total", rows == null ? 0 : rows.length());
	}

	public static void register(final StubServer s) {
		final AccountArea a = new AccountArea();
		s.areas.put("account", a);
		// SMS code for a new account
		s.commands.put("register", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				if (q.s("account").isEmpty()) {
					return fail("请输入手机号");
				}
				if (s.user(q.s("account")) != null) {
					return fail("该手机号已注册");
				}
				s.sendCode(q.s("account"));
				return ok("");
			}
		});
		// SMS code for an existing account (password reset)
		s.commands.put("getCode", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				if (s.user(q.s("account")) == null) {
					return fail("该手机号未注册");
				}
				s.sendCode(q.s("account"));
				return ok("");
			}
		});
		s.commands.put("doRegister", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				String account = q.s("account");
				if (!q.s("code").equals(s.codes.get(account))) {
					return fail("验证码错误");
				}
				if (s.user(account) != null) {
					return fail("该手机号已注册");
				}
				s.codes.remove(account);
				User u = s.addUser(account, q.s("password"));
				u.nickname = q.s("nickname");
				return ok("").put("userId", u.id).put("integral", u.integral);
			}
		});
		s.commands.put("userLogin", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.s("account"));
				if (u == null) {
					return fail("该用户不存在");
				}
				if (!u.password.equals(q.s("password"))) {
					return fail("密码错误");
				}
				return ok(u.login(0));
			}
		});
		s.commands.put("changePwd", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.s("account"));
				if (u == null) {
					return fail("该手机号未注册");
				}
				if (!q.s("code").equals(s.codes.get(u.account))) {
					return fail("验证码错误");
				}
				s.codes.remove(u.account);
				u.password = q.s("password");
				return ok("");
			}
		});
		s.commands.put("getUserInfo", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				if (u == null) {
					return fail("用户不存在");
				}
				// order badges by status (0 unpaid, 1 paid, 2 shipped), bought goods and favourites
				return ok(new JSONObject().put("nickname", u.nickname)
						.put("wait_paynum", count(s, q, "newOrderList", 0))
						.put("wait_shipnum", count(s, q, "newOrderList", 1))
						.put("wait_complete", count(s, q, "newOrderList", 2)).put("total_integral", u.integral)
						.put("order_num", count(s, q, "haveGoods", -1))
						.put("attention_num", count(s, q, "getAttention", -1)));
			}
		});
		// plain form, or multipart with the avatar as file part Filedata
		s.commands.put("setUserInfo", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				if (u == null) {
					return fail("用户不存在");
				}
				if (q.has("nickname")) {
					u.nickname = q.s("nickname");
				}
				if (q.has("qq")) {
					u.qq = q.s("qq");
				}
				if (q.has("alipay_account")) {
					u.alipayAccount = q.s("alipay_account");
				}
				if (q.has("birthday")) {
					u.birthday = q.s("birthday");
				}
				byte[] file = q.files.get("Filedata");
				if (file != null) {
					String path = "upload/avatar_" + u.id + ".jpg";
					s.uploads.put(path, file);
					u.avatar = s.url(path);
				}
				return ok(u.id).put("icon", u.avatar);
			}
		});
		s.commands.put("addOpinion", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				if (q.s("content").trim().isEmpty()) {
					return fail("请输入反馈意见");
				}
				a.opinions.add(new String[] { q.s("userId"), q.s("content") });
				return ok("").put("return_msg", "感谢您的反馈");
			}
		});
		// device registration from the home screen
		s.commands.put("storeLogin", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				s.devices.add(new HashMap<String, String>(q.p));
				return ok("");
			}
		});
	}
}
