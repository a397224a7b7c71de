// Part of the stand-in server (see StubServer): VIP, points, sign-in, sharing, exchanges, from
// data/points.json.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.byId;
import static com.syvezo.wall.server.StubServer.fail;
import static com.syvezo.wall.server.StubServer.now;
import static com.syvezo.wall.server.StubServer.of;
import static com.syvezo.wall.server.StubServer.ok;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointsArea {
	/** Points for a share (type 22) and a sign-in; an app downloaded (type 23) earns its own, once per app and user. */
	public static final int SHARE_POINTS = 5, SIGN_POINTS = 10;
	/** Free film sessions a member may have done a year. */
	public static final int PASTES_A_YEAR = 2;
	/** "userId_appId" of the downloads already paid. */
	public final Set<String> downloadsPaid = new HashSet<String>();
	/** Sign-in dates (yyyy-MM-dd) by user id. */
	public final Map<Integer, Set<String>> signs = new HashMap<Integer, Set<String>>();
	/** Film bookings by user id, oldest first: id, mode, dept_id, dept_name, mtime, ctime, is_deal. */
	public final Map<Integer, List<JSONObject>> pastes = new HashMap<Integer, List<JSONObject>>();
	/** Exchanges by user id, oldest first: type, num, integral, payaccount, remark, money, datetime, status. */
	public final Map<Integer, List<JSONObject>> exchanges = new HashMap<Integer, List<JSONObject>>();
	private int nextPasteId = 1;

	/** The rows newest first, page by page. */
	static JSONObject newestFirst(List<JSONObject> rows, int page) throws Exception {
		JSONArray all = new JSONArray();
		for (int i = rows.size() - 1; i >= 0; i--) {
			all.put(rows.get(i));
		}
		return StubServer.page(all, Math.max(1, page), 10);
	}

	/** The outlet's name, from the service outlets of StoreArea's data when it has them. */
	static String deptName(StubServer s, int id) throws Exception {
		JSONObject o = byId(s.data("stores").getJSONArray("outlets"), "deptid", id);
		return o == null ? "网点" + id : o.getString("dept_name");
	}

	/** A PNG of the QR code of the text. */
	static byte[] qrPng(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	public static void register(final StubServer s) {
		final PointsArea a = new PointsArea();
		s.areas.put("points", a);
		s.commands.put("incIntegral", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userid"));
				if (u == null) {
					return fail("请先登录");
				}
				int points = SHARE_POINTS;
				if (q.i("type") == 23) {
					JSONObject app = ((MarketArea) s.areas.get("market")).app(q.i("appid"));
					if (app == null) {
						return fail("应用不存在");
					}
					if (!a.downloadsPaid.add(u.id + "_" + q.s("appid"))) {
						return ok("").put("return_msg", "该应用已获得过积分");
					}
					points = app.getInt("integral");
				}
				u.integral += points;
				return ok("").put("return_msg", "获得" + points + "积分");
			}
		});
		// the member services on the VIP details screen
		s.commands.put("userService", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray all = s.data("points").getJSONArray("userService");
				JSONArray rows = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject o = new JSONObject(all.getJSONObject(i).toString());
					rows.put(o.put("image", s.url(o.getString("image"))));
				}
				return ok(rows);
			}
		});
		s.commands.put("checkSignRecode", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				if (u == null) {
					return fail("请先登录");
				}
				Set<String> days = a.signs.get(u.id);
				int check = days != null && days.contains(now("yyyy-MM-dd")) ? 1 : 0;
				return ok(new JSONObject().put("integral", u.integral).put("check", check));
			}
		});
		// one sign-in a day; return_data is the points it gave
		s.commands.put("addSignRecode", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				if (u == null) {
					return fail("请先登录");
				}
				Set<String> days = a.signs.get(u.id);
				if (days == null) {
					a.signs.put(u.id, days = new HashSet<String>());
				}
				if (!days.add(now("yyyy-MM-dd"))) {
					return fail("今天已经签到过了");
				}
				u.integral += SIGN_POINTS;
				return ok(SIGN_POINTS).put("return_msg", "签到成功，获得" + SIGN_POINTS + "积分");
			}
		});
		// what the app shares; the QR code image is made from the share link
		s.commands.put("getShare", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject sh = s.data("points").getJSONObject("share");
				String url = s.url(sh.getString("url"));
				if (!s.uploads.containsKey("share/qrcode.png")) {
					s.uploads.put("share/qrcode.png", qrPng(url));
				}
				return ok(new JSONObject().put("title", sh.getString("title")).put("introduce", sh.getString("introduce"))
						.put("icon", s.url(sh.getString("icon"))).put("url", url).put("qrcode", s.url("share/qrcode.png")));
			}
		});
		// the film sessions of the user, newest first
		s.commands.put("subscribePasteList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				if (s.user(q.i("userId")) == null) {
					return fail("请先登录");
				}
				return newestFirst(of(a.pastes, q.i("userId")), q.i("page"));
			}
		});
		s.commands.put("addSubscribePaste", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				if (u == null) {
					return fail("请先登录");
				}
				if (u.vipSeconds <= 0) {
					return fail("您目前不是会员,不能享受此服务");
				}
				if (u.pasteTimes >= PASTES_A_YEAR) {
					return fail("您本年度的免费贴膜优惠已享受完");
				}
				if (q.i("dept_id") == 0 || q.s("mode").isEmpty() || q.s("mtime").isEmpty()) {
					return fail("预约信息不能空");
				}
				JSONObject p = new JSONObject().put("id", a.nextPasteId++).put("mode", q.s("mode"))
						.put("dept_id", q.i("dept_id")).put("dept_name", deptName(s, q.i("dept_id")))
						.put("mtime", q.s("mtime")).put("ctime", now("yyyy-MM-dd HH:mm")).put("is_deal", 0);
				of(a.pastes, u.id).add(p);
				return ok(p.getInt("id")).put("return_msg", "预约成功");
			}
		});
		// the user confirms a session was done: it counts against the year's free sessions
		s.commands.put("completePaste", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				if (u == null) {
					return fail("请先登录");
				}
				for (JSONObject p : of(a.pastes, u.id)) {
					if (p.getInt("id") == q.i("paste_id")) {
						if (p.getInt("is_deal") == 1) {
							return fail("该预约已完成");
						}
						p.put("is_deal", 1);
						u.pasteTimes++;
						return ok("").put("return_msg", "本次服务结束");
					}
				}
				return fail("预约不存在");
			}
		});
		s.commands.put("getOptions", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				return ok(s.data("points").getJSONObject("options"));
			}
		});
		// points for an option of the type; the points are taken at once and the payout is pending
		s.commands.put("addExchange", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				if (u == null) {
					return fail("请先登录");
				}
				JSONArray ops = s.data("points").getJSONObject("options").optJSONArray(q.s("type"));
				JSONObject op = null;
				for (int i = 0; ops != null && i < ops.length(); i++) {
					JSONObject o = ops.getJSONObject(i);
					if (o.getInt("num") == q.i("num") && o.getInt("integral") == q.i("integral")) {
						op = o;
					}
				}
				if (op == null) {
					return fail("兑换选项不存在");
				}
				if (q.s("payaccount").isEmpty()) {
					return fail("请输入账号");
				}
				if (u.integral < op.getInt("integral")) {
					return fail("积分不够，您还需要再多做任务哦");
				}
				u.integral -= op.getInt("integral");
				of(a.exchanges, u.id).add(new JSONObject().put("type", q.i("type")).put("num", op.getInt("num"))
						.put("integral", op.getInt("integral")).put("payaccount", q.s("payaccount"))
						.put("remark", q.s("remark")).put("money", op.getString("option"))
						.put("datetime", now("yyyy-MM-dd HH:mm")).put("status", "处理中"));
				return ok("").put("return_msg", "兑换成功");
			}
		});
		// the user's exchanges, newest first
		s.commands.put("getExchange", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				if (s.user(q.i("userId")) == null) {
					return fail("请先登录");
				}
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject e : of(a.exchanges, q.i("userId"))) {
					rows.add(new JSONObject().put("money", e.getString("money")).put("datetime", e.getString("datetime"))
							.put("status", e.getString("status")));
				}
				return newestFirst(rows, q.i("page"));
			}
		});
		// all users by points, most first
		s.commands.put("rankList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				List<User> users = new ArrayList<User>(s.users.values());
				Collections.sort(users, new Comparator<User>() {
					@Override
					public int compare(User x, User y) {
						return x.integral != y.integral ? y.integral - x.integral : x.id - y.id;
					}
				});
				JSONArray rows = new JSONArray();
				for (int i = 0; i < users.size() && i < 50; i++) {
					rows.put(new JSONObject().put("user_id", users.get(i).id).put("total_integral", users.get(i).integral));
				}
				return ok(rows);
			}
		});
	}
}
