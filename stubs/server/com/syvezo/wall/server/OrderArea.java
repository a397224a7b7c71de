// Part of the stand-in server (see StubServer): carts, orders, addresses, payment, coupons, top-up,
// from data/orders.json. Payment is never confirmed here (no Alipay/WeChat notify), so orders stay
// unpaid until a test changes their status.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.fail;
import static com.syvezo.wall.server.StubServer.now;
import static com.syvezo.wall.server.StubServer.of;
import static com.syvezo.wall.server.StubServer.ok;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderArea {
	/** The goods area: its carts (addGoodsCart), its catalogue prices and its purchased lists. */
	GoodsArea goods;
	/** Cart lines by user id (GoodsArea.carts). */
	public Map<Integer, List<JSONObject>> carts;
	/** Addresses by user id, rows as getAddress returns them. */
	public final Map<Integer, List<JSONObject>> addresses = new HashMap<Integer, List<JSONObject>>();
	/** Coupons held by user id: the coupon's fields plus status (0 usable, 1 used). */
	public final Map<Integer, List<JSONObject>> coupons = new HashMap<Integer, List<JSONObject>>();
	/** Every order, newest last: header fields, "user", "is_subscribe" and its goods lines. */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	private int nextId = 1;
	/** The order statuses 0-4 as the app shows them. */
	static final String[] STATUS = {"未付款", "已付款", "已发货", "交易成功", "已取消"};

	/** A new unpaid order of the user, status 0, with its number and time; the caller fills the rest. */
	public synchronized JSONObject newOrder(int user) throws Exception {
		int id = nextId++;
		JSONObject o = new JSONObject().put("id", id).put("user", user).put("status", 0).put("pay_type", 0)
				.put("type", 0).put("delivery", 0).put("is_subscribe", 0).put("courier_number", "").put("courier_code", "")
				.put("order_number", now("yyyyMMdd") + String.format("%06d", id))
				.put("order_time", now("yyyy-MM-dd HH:mm:ss"))
				.put("goods", new JSONArray());
		orders.add(o);
		return o;
	}

	JSONObject order(String no) throws Exception {
		for (JSONObject o : orders) {
			if (o.getString("order_number").equals(no)) {
				return o;
			}
		}
		return null;
	}

	static JSONObject find(List<JSONObject> l, String key, int v) {
		for (JSONObject o : l) {
			if (o.optInt(key) == v) {
				return o;
			}
		}
		return null;
	}

	/** The coupon row as the client reads it; a usable one past its end date shows as expired (2). */
	static JSONObject coupon(JSONObject c) throws Exception {
		int status = c.getInt("status") == 0 && c.getString("end_time").compareTo(now("yyyy-MM-dd")) < 0 ? 2 : c.getInt("status");
		return new JSONObject().put("id", c.getInt("id")).put("status", status).put("name", c.getString("name"))
				.put("info", c.getString("info")).put("price", c.getInt("price")).put("start_time", c.getString("start_time"))
				.put("end_time", c.getString("end_time"));
	}

	/** Usable for an order of the goods ids with this goods total: unused, in date, over its minimum, goods allowed. */
	static boolean fits(JSONObject c, double amount, List<String> goodsIds) throws Exception {
		JSONArray only = c.optJSONArray("goods");
		boolean goods = only == null;
		for (int i = 0; only != null && i < only.length(); i++) {
			goods |= goodsIds.contains(only.getString(i));
		}
		return coupon(c).getInt("status") == 0 && amount >= c.getDouble("full") && goods;
	}

	/** {district, operators, check} of a mobile number: 11 digits with a known prefix. */
	static JSONObject mobile(StubServer s, String m) throws Exception {
		JSONArray a = s.data("orders").getJSONArray("mobiles");
		for (int i = 0; m.matches("1\\d{10}") && i < a.length(); i++) {
			if (m.startsWith(a.getJSONObject(i).getString("prefix"))) {
				return new JSONObject(a.getJSONObject(i).toString()).put("check", 1);
			}
		}
		return new JSONObject().put("district", "").put("operators", "").put("check", 0);
	}

	/** {province, city, district} objects of the data for these ids, or null when they don't belong together. */
	static JSONObject[] region(StubServer s, String p, String c, String d) throws Exception {
		JSONArray ps = s.data("orders").getJSONArray("provinces");
		for (int i = 0; i < ps.length(); i++) {
			JSONObject pr = ps.getJSONObject(i);
			for (int j = 0; pr.getString("id").equals(p) && j < pr.getJSONArray("cities").length(); j++) {
				JSONObject ci = pr.getJSONArray("cities").getJSONObject(j);
				for (int k = 0; ci.getString("id").equals(c) && k < ci.getJSONArray("districts").length(); k++) {
					if (ci.getJSONArray("districts").getJSONObject(k).getString("id").equals(d)) {
						return new JSONObject[] {pr, ci, ci.getJSONArray("districts").getJSONObject(k)};
					}
				}
			}
		}
		return null;
	}

	/** A pickup store of the stores data ({deptid, deptname, address, ...}), null when none. */
	JSONObject store(StubServer s, int id) throws Exception {
		JSONArray a = s.data("stores").getJSONArray("stores");
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getInt("deptid") == id) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	/** The user's default address (or the address aid), null when none. */
	JSONObject address(int user, int aid) {
		List<JSONObject> l = of(addresses, user);
		return aid != 0 ? find(l, "id", aid) : find(l, "in_common", 1);
	}

	String img(StubServer s, String path) {
		return path.isEmpty() || path.startsWith("http") ? path : s.url(path);
	}

	public static void register(final StubServer s) {
		final OrderArea a = new OrderArea();
		s.areas.put("orders", a);
		a.goods = (GoodsArea) s.areas.get("goods");
		a.carts = a.goods.carts;
		// the tracking page of an order (OrderDetailsActivity, OrderAdapter: 查看物流), from its courier fields
		s.pages.put("mexpress", new StubServer.Page() {
			@Override
			public String render(String name) throws Exception {
				JSONObject o = name.matches("\\d+") ? find(a.orders, "id", Integer.parseInt(name)) : null;
				if (o == null) {
					return null;
				}
				String number = o.getString("courier_number");
				return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>物流信息</title></head><body>\n"
						+ "<p>订单号：" + o.getString("order_number") + "</p>\n<p>订单状态：" + STATUS[o.getInt("status")] + "</p>\n"
						+ (number.isEmpty() ? "<p>暂无物流信息</p>\n"
								: "<p>快递公司：" + o.getString("courier_code") + "</p>\n<p>运单号：" + number + "</p>\n")
						+ "</body></html>\n";
			}
		});
		s.commands.put("getGoodsCart", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				if (s.user(q.i("userId")) == null) {
					return fail("请先登录");
				}
				JSONArray rows = new JSONArray();
				for (JSONObject c : of(a.carts, q.i("userId"))) {
					rows.put(new JSONObject().put("id", c.getInt("id")).put("goods_id", c.getInt("goods_id"))
							.put("specification", c.getString("spec")).put("images", a.img(s, c.getString("image")))
							.put("title", c.getString("title")).put("promotion", c.optString("promotion"))
							.put("price", c.getDouble("price")).put("mprice", c.optDouble("mprice", c.getDouble("price")))
							.put("num", c.getInt("sum")).put("is_member", c.optInt("is_member")).put("store_num", c.optInt("store_num", 99))
							.put("delete", c.optInt("delete")).put("is_since", c.optInt("is_since", 1))
							.put("service", c.has("service") ? c.getJSONArray("service") : new JSONArray()));
				}
				return ok(rows).put("page", 1).put("totalPage", 1).put("proportion", s.data("orders").getInt("proportion"));
			}
		});
		// "lineId_num|lineId_num", no user id
		s.commands.put("modifyGoodsCart", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				for (String p : q.s("str").split("\\|")) {
					String[] f = p.split("_");
					for (List<JSONObject> l : a.carts.values()) {
						JSONObject c = find(l, "id", Integer.parseInt(f[0]));
						if (c != null) {
							c.put("sum", Math.max(1, Integer.parseInt(f[1])));
						}
					}
				}
				return ok("");
			}
		});
		s.commands.put("deleteGoodsCart", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				List<String> ids = Arrays.asList(q.s("ids").split(","));
				for (List<JSONObject> l : a.carts.values()) {
					for (Iterator<JSONObject> it = l.iterator(); it.hasNext();) {
						if (ids.contains(String.valueOf(it.next().getInt("id")))) {
							it.remove();
						}
					}
				}
				return ok("");
			}
		});
		s.commands.put("getFreightFee", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject r = ok("").put("price", s.data("orders").getDouble("freight"));
				JSONObject ad = a.address(q.i("userid"), q.i("aid"));
				return ad == null ? r : r.put("address", ad);
			}
		});
		s.commands.put("addOrder", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				if (u == null) {
					return fail("请先登录");
				}
				JSONObject data = s.data("orders");
				JSONArray lines = new JSONArray();
				double goods = 0, services = 0, freight = 0, coupon = 0;
				List<String> goodsIds = new ArrayList<String>();
				Map<String, JSONArray> offered = new HashMap<String, JSONArray>();
				if (q.i("type") == 1) {
					// phone top-up: rechargeId_1_faceValue, the number to top up in phone
					String[] f = q.s("goods_str").split("_");
					JSONObject price = data.getJSONObject("recharge").getJSONObject("specification").optJSONObject(f.length == 3 ? f[2] : "");
					if (f.length != 3 || !f[0].equals(data.getJSONObject("recharge").getString("id")) || price == null) {
						return fail("请选择充值面额");
					}
					if (mobile(s, q.s("phone")).getInt("check") != 1) {
						return fail("请输入正确手机号");
					}
					goods = price.getDouble("price");
					lines.put(new JSONObject().put("goods_id", Integer.parseInt(f[0])).put("title", "话费充值" + f[2] + "元")
							.put("image", "").put("specification", q.s("phone")).put("price", goods).put("num", 1));
				} else {
					// goodsId_num_spec|..., priced from the user's cart lines
					for (String p : q.s("goods_str").split("\\|")) {
						String[] f = p.split("_", 3);
						JSONObject c = null;
						for (JSONObject row : of(a.carts, u.id)) {
							if (f.length == 3 && String.valueOf(row.getInt("goods_id")).equals(f[0]) && row.getString("spec").equals(f[2])) {
								c = row;
							}
						}
						if (c == null && f.length == 3) {
							// bought straight from the goods details: the catalogue price of the spec
							c = a.goods.line(Integer.parseInt(f[0]), f[2]);
						}
						if (c == null) {
							return fail("商品不存在");
						}
						int num = Integer.parseInt(f[1]);
						double price = u.isMember == 1 && c.optInt("is_member") == 1 ? c.optDouble("mprice", c.getDouble("price")) : c.getDouble("price");
						goods += price * num;
						goodsIds.add(f[0]);
						lines.put(new JSONObject().put("goods_id", c.getInt("goods_id")).put("title", c.getString("title"))
								.put("image", c.getString("image")).put("specification", c.getString("spec")).put("price", price)
								.put("num", num).put("promotion", c.optString("promotion")).put("service", new JSONArray()));
						offered.put(f[0], c.optJSONArray("service"));
					}
					// goodsId_type_halfyear_price_num,...
					for (String p : q.s("service").isEmpty() ? new String[0] : q.s("service").split(",")) {
						String[] f = p.split("_");
						double price = Double.parseDouble(f[3]);
						services += price * Integer.parseInt(f[4]);
						// its name and term from the service the cart line offers
						JSONArray on = offered.get(f[0]);
						JSONObject sv = new JSONObject().put("type_name", "服务").put("year", "");
						for (int i = 0; on != null && i < on.length(); i++) {
							if (on.getJSONObject(i).getString("type").equals(f[1]) && on.getJSONObject(i).getString("halfyear").equals(f[2])) {
								sv = on.getJSONObject(i);
							}
						}
						for (int i = 0; i < lines.length(); i++) {
							if (lines.getJSONObject(i).getString("goods_id").equals(f[0])) {
								lines.getJSONObject(i).getJSONArray("service").put(new JSONObject().put("price", price)
										.put("year", sv.getString("year")).put("type_name", sv.getString("type_name")));
							}
						}
					}
					if (q.i("delivery") == 0) {
						if (q.s("name").isEmpty() || q.s("phone").isEmpty() || q.s("address").isEmpty()) {
							return fail("请填写收货地址");
						}
						freight = data.getDouble("freight");
					} else if (a.store(s, q.i("dept_id")) == null) {
						return fail("请选择线下门店");
					}
				}
				JSONObject held = q.i("couponId") == 0 ? null : find(of(a.coupons, u.id), "id", q.i("couponId"));
				if (q.i("couponId") != 0) {
					if (held == null || !fits(held, goods, goodsIds)) {
						return fail("优惠券不可用");
					}
					held.put("status", 1);
					coupon = held.getInt("price");
				}
				JSONObject o = a.newOrder(u.id).put("type", q.i("type")).put("delivery", q.i("delivery")).put("goods", lines)
						.put("name", q.s("name")).put("phone", q.s("phone")).put("address", q.s("address"))
						.put("dept_id", q.i("dept_id")).put("receipt_title", q.s("receipt_title")).put("coupon_id", q.i("couponId"))
						.put("goods_price", goods).put("services", services).put("courier_fees", freight).put("coupon", coupon)
						.put("real_price", Math.max(0, Math.round((goods + services + freight - coupon) * 100) / 100.0))
						.put("gold", (int) ((goods + services) * data.getInt("proportion")));
				List<String> cartIds = Arrays.asList(q.s("cartIds").split(","));
				for (Iterator<JSONObject> it = of(a.carts, u.id).iterator(); it.hasNext();) {
					if (cartIds.contains(String.valueOf(it.next().getInt("id")))) {
						it.remove();
					}
				}
				return ok("").put("order_number", o.getString("order_number"));
			}
		});
		// stores near the user (pickup); StoreArea's store screens send the same command
		// the order list (status -1 = all) or, with is_subscribe=1, the pre-orders; newest first
		s.commands.put("newOrderList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray rows = new JSONArray();
				for (int i = a.orders.size() - 1; i >= 0; i--) {
					JSONObject o = a.orders.get(i);
					if (o.getInt("user") != q.i("userId") || o.getInt("is_subscribe") != q.i("is_subscribe")
							|| q.has("status") && q.i("status") != -1 && o.getInt("status") != q.i("status")) {
						continue;
					}
					JSONArray goods = new JSONArray();
					for (int j = 0; j < o.getJSONArray("goods").length(); j++) {
						JSONObject g = o.getJSONArray("goods").getJSONObject(j);
						goods.put(new JSONObject().put("goods_id", g.getInt("goods_id")).put("title", g.getString("title"))
								.put("image", a.img(s, g.getString("image"))).put("specification", g.getString("specification"))
								.put("num", g.getInt("num")).put("now_price", g.optDouble("now_price", g.getDouble("price")))
								.put("is_subscribe", g.optInt("is_subscribe")).put("know_subprice", g.optInt("know_subprice")));
					}
					rows.put(new JSONObject().put("id", o.getInt("id")).put("order_number", o.getString("order_number"))
							.put("order_time", o.getString("order_time")).put("type", o.getInt("type")).put("delivery", o.getInt("delivery"))
							.put("status", o.getInt("status")).put("pay_type", o.getInt("pay_type")).put("real_price", o.getDouble("real_price"))
							.put("courier_number", o.getString("courier_number")).put("courier_code", o.getString("courier_code"))
							.put("goods", goods));
				}
				return StubServer.page(rows, Math.max(1, q.i("page")), 10);
			}
		});
		s.commands.put("orderMore", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject o = a.order(q.s("order_number"));
				if (o == null) {
					return fail("订单不存在");
				}
				JSONArray rows = new JSONArray();
				for (int j = 0; j < o.getJSONArray("goods").length(); j++) {
					JSONObject g = o.getJSONArray("goods").getJSONObject(j);
					rows.put(new JSONObject().put("num", g.getInt("num")).put("service", g.optJSONArray("service") == null ? new JSONArray() : g.getJSONArray("service"))
							.put("title", g.getString("title")).put("images", a.img(s, g.getString("image"))).put("promotion", g.optString("promotion"))
							.put("specification", g.getString("specification")).put("price", g.getDouble("price")).put("mprice", 0));
				}
				JSONObject st = a.store(s, o.optInt("dept_id"));
				return ok(rows).put("order_time", o.getString("order_time")).put("pay_type", o.getInt("pay_type"))
						.put("status", o.getInt("status")).put("oid", o.getInt("id")).put("delivery", o.getInt("delivery"))
						.put("name", o.optString("name")).put("phone", o.optString("phone")).put("address", o.optString("address"))
						.put("dept_id", o.optInt("dept_id")).put("dept_name", st == null ? "" : st.getString("deptname"))
						.put("dept_address", st == null ? "" : st.getString("address")).put("receipt_title", o.optString("receipt_title"))
						.put("goods_price", o.optDouble("goods_price", 0)).put("real_price", o.getDouble("real_price"))
						.put("coupon", o.optDouble("coupon", 0)).put("courier_fees", o.optDouble("courier_fees", 0))
						.put("courier_number", o.getString("courier_number")).put("courier_code", o.getString("courier_code"))
						.put("gold", o.optInt("gold"));
			}
		});
		// actType 0 delete (done or cancelled), 1 cancel (unpaid; the coupon comes back), 2 confirm receipt (shipped), 3 remind (paid)
		s.commands.put("orderChange", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject o = a.order(q.s("order_number"));
				if (o == null || o.getInt("user") != q.i("userid")) {
					return fail("订单不存在");
				}
				int st = o.getInt("status"), act = q.i("actType");
				if (act == 0 && (st == 3 || st == 4)) {
					a.orders.remove(o);
				} else if (act == 1 && st == 0) {
					o.put("status", 4);
					JSONObject c = find(of(a.coupons, o.getInt("user")), "id", o.optInt("coupon_id"));
					if (c != null) {
						c.put("status", 0);
					}
				} else if (act == 2 && st == 2) {
					o.put("status", 3);
					// received goods join the user's purchased list (haveGoods)
					List<Integer> have = of(a.goods.have, o.getInt("user"));
					for (int j = 0; j < o.getJSONArray("goods").length(); j++) {
						int id = o.getJSONArray("goods").getJSONObject(j).getInt("goods_id");
						have.remove(Integer.valueOf(id));
						have.add(0, id);
					}
				} else if (act != 3 || st != 1) {
					return fail("订单当前状态不能进行此操作");
				}
				return ok("");
			}
		});
		s.commands.put("getSdkAlipaySign", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject o = a.order(q.s("out_trade_no"));
				if (o == null || o.getInt("status") != 0) {
					return fail("订单不存在或已支付");
				}
				String no = o.getString("order_number");
				// The sign is a fixed text built from the order number, not an RSA signature over
				// these fields as sign_type RSA calls for.
				return ok(new JSONObject().put("service", "mobile.securitypay.pay").put("partner", "2088000000000000")
						.put("_input_charset", "utf-8").put("notify_url", s.url("notify/alipay")).put("out_trade_no", no)
						.put("subject", "订单" + no).put("payment_type", 1).put("seller_id", "pay@app-service.example")
						.put("total_fee", String.format("%.2f", o.getDouble("real_price"))).put("body", o.getJSONArray("goods").getJSONObject(0).getString("title"))
						.put("sign_type", "RSA").put("sign", "stand-in+sign/" + no).put("order_number", no));
			}
		});
		s.commands.put("addWxOrder", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject o = a.order(q.s("out_trade_no"));
				if (o == null || o.getInt("status") != 0) {
					return fail("订单不存在或已支付");
				}
				String no = o.getString("order_number");
				// appid, partnerid and sign are fixed values here; WeChat Pay expects sign to be
				// computed over the other fields.
				return ok(new JSONObject().put("appid", "wx-stand-in").put("partnerid", "1200000000").put("prepayid", "wx" + no)
						.put("noncestr", Long.toHexString(System.nanoTime())).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
						.put("sign", "stand-in-sign").put("total_fee", String.format("%.2f", o.getDouble("real_price")))
						.put("out_trade_no", no).put("order_number", no));
			}
		});
		s.commands.put("getAddress", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				return ok(new JSONArray(of(a.addresses, q.i("userid"))));
			}
		});
		// add, or edit with aid; names filled from the region data; the first address is the default
		s.commands.put("addAddress", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				List<JSONObject> l = of(a.addresses, q.i("userid"));
				JSONObject[] r = region(s, q.s("province_id"), q.s("city_id"), q.s("district_id"));
				JSONObject ad = q.has("aid") ? find(l, "id", q.i("aid")) : new JSONObject();
				if (s.user(q.i("userid")) == null || ad == null) {
					return fail("地址不存在");
				}
				if (q.s("name").isEmpty() || q.s("phone").length() < 11 || q.s("address").isEmpty() || r == null) {
					return fail("收货信息不完整");
				}
				if (!q.has("aid")) {
					if (l.size() >= 10) {
						return fail("收货地址不能超过10个");
					}
					ad.put("id", a.nextId++).put("in_common", l.isEmpty() ? 1 : 0);
					l.add(ad);
				}
				ad.put("address", q.s("address")).put("name", q.s("name")).put("phone", q.s("phone"))
						.put("province_id", q.s("province_id")).put("city_id", q.s("city_id")).put("district_id", q.s("district_id"))
						.put("province_name", r[0].getString("name")).put("city_name", r[1].getString("name")).put("district_name", r[2].getString("name"));
				return ok("");
			}
		});
		s.commands.put("delAddress", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				List<JSONObject> l = of(a.addresses, q.i("userid"));
				JSONObject ad = find(l, "id", q.i("aid"));
				if (ad == null) {
					return fail("地址不存在");
				}
				l.remove(ad);
				if (ad.getInt("in_common") == 1 && !l.isEmpty()) {
					l.get(0).put("in_common", 1);
				}
				return ok("");
			}
		});
		s.commands.put("setDefault", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				List<JSONObject> l = of(a.addresses, q.i("userid"));
				if (find(l, "id", q.i("aid")) == null) {
					return fail("地址不存在");
				}
				for (JSONObject ad : l) {
					ad.put("in_common", ad.getInt("id") == q.i("aid") ? 1 : 0);
				}
				return ok("");
			}
		});
		// every province, the cities of the one asked for and their districts
		s.commands.put("getProvinceData", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray ps = s.data("orders").getJSONArray("provinces"), pa = new JSONArray(), ca = new JSONArray(), da = new JSONArray();
				for (int i = 0; i < ps.length(); i++) {
					JSONObject p = ps.getJSONObject(i);
					pa.put(new JSONObject().put("province_id", p.getString("id")).put("province_name", p.getString("name")));
					for (int j = 0; p.getString("id").equals(q.s("province")) && j < p.getJSONArray("cities").length(); j++) {
						JSONObject c = p.getJSONArray("cities").getJSONObject(j);
						ca.put(new JSONObject().put("city_id", c.getString("id")).put("city_name", c.getString("name")));
						for (int k = 0; k < c.getJSONArray("districts").length(); k++) {
							JSONObject d = c.getJSONArray("districts").getJSONObject(k);
							da.put(new JSONObject().put("district_id", d.getString("id")).put("district_name", d.getString("name"))
									.put("district_up_id", c.getString("id")));
						}
					}
				}
				return ok(new JSONObject().put("provinceData", pa).put("cityData", ca).put("districtData", da));
			}
		});
		// status 0: usable; otherwise used or expired
		s.commands.put("getUserCoupon", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray rows = new JSONArray();
				for (JSONObject c : of(a.coupons, q.i("userId"))) {
					if ((coupon(c).getInt("status") == 0) == (q.i("status") == 0)) {
						rows.put(coupon(c));
					}
				}
				return StubServer.page(rows, Math.max(1, q.i("page")), 10);
			}
		});
		s.commands.put("getUsefulCoupon", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray rows = new JSONArray();
				for (JSONObject c : of(a.coupons, q.i("userId"))) {
					if (fits(c, Double.parseDouble(q.s("amount")), Arrays.asList(q.s("goodsIds").split("\\|")))) {
						rows.put(coupon(c));
					}
				}
				return ok(rows);
			}
		});
		s.commands.put("addUserCoupon", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray all = s.data("orders").getJSONArray("coupons");
				JSONObject c = null;
				for (int i = 0; i < all.length(); i++) {
					c = all.getJSONObject(i).getInt("id") == q.i("couponId") ? all.getJSONObject(i) : c;
				}
				if (c == null || s.user(q.i("userId")) == null) {
					return fail("优惠券不存在");
				}
				if (c.getString("end_time").compareTo(now("yyyy-MM-dd")) < 0) {
					return fail("优惠券已过期");
				}
				if (find(of(a.coupons, q.i("userId")), "id", c.getInt("id")) != null) {
					return fail("您已领取过该优惠券");
				}
				of(a.coupons, q.i("userId")).add(new JSONObject(c.toString()).put("status", 0));
				return ok("").put("return_msg", "领取成功");
			}
		});
		s.commands.put("rechargeDetail", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				return ok(s.data("orders").getJSONObject("recharge"));
			}
		});
		s.commands.put("phoneRechargeDetail", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				return ok(mobile(s, q.s("mobile")));
			}
		});
	}
}
