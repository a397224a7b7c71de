// Part of the stand-in server (see StubServer): goods catalogue (categories, filters, lists,
// details, price quotes, zone pages) from data/goods.json, and per user the favourites, the
// purchased goods, the cart and the pre-orders.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.byId;
import static com.syvezo.wall.server.StubServer.contains;
import static com.syvezo.wall.server.StubServer.fail;
import static com.syvezo.wall.server.StubServer.now;
import static com.syvezo.wall.server.StubServer.of;
import static com.syvezo.wall.server.StubServer.ok;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsArea {
	/** Rows a page of getNewGoodsList. */
	static final int PAGE = 4;
	/**
	 * The label type of a list row (GoodsListAdapter: 1 今日特价, 2 会员价, 3 新品首发) by the catalogue's
	 * type (1 新品, 2 特价, 3 会员价, 0 none).
	 */
	static final int[] LIST_LABEL = {0, 3, 1, 2};
	/** Favourite goods ids by user id, newest first. */
	public final Map<Integer, List<Integer>> attention = new HashMap<Integer, List<Integer>>();
	/** Purchased goods ids by user id (haveGoods), newest first; the orders add to it. */
	public final Map<Integer, List<Integer>> have = new HashMap<Integer, List<Integer>>();
	/**
	 * Cart rows by user id, read by OrderArea: {id, goods_id, title, image (URL), price, sum, spec},
	 * plus mprice, is_member, promotion, is_since, store_num and service (the chosen services, each
	 * {id, type, halfyear, price, year, type_name}).
	 */
	public final Map<Integer, List<JSONObject>> carts = new HashMap<Integer, List<JSONObject>>();
	/** Pre-orders (addGoodsSubscribe) by user id: {goods_id, title, image, spec, num, price, time}. */
	public final Map<Integer, List<JSONObject>> subscribes = new HashMap<Integer, List<JSONObject>>();
	private int nextCartId = 1;
	private final StubServer s;

	GoodsArea(StubServer s) {
		this.s = s;
	}

	JSONObject data() throws Exception {
		return s.data("goods");
	}

	/** The catalogue row of a goods, null when there is none. */
	public JSONObject goods(int id) throws Exception {
		return byId(data().getJSONArray("goods"), "id", id);
	}

	/** A spec [idstr, price, stock, member price?] of the goods, null when it has none by that name. */
	static JSONArray spec(JSONObject g, String idstr) throws JSONException {
		JSONArray specs = g.getJSONArray("specs");
		for (int i = 0; i < specs.length(); i++) {
			if (specs.getJSONArray(i).getString(0).equals(idstr)) {
				return specs.getJSONArray(i);
			}
		}
		return null;
	}

	static double low(JSONObject g, int col) throws JSONException {
		JSONArray specs = g.getJSONArray("specs");
		double min = Double.MAX_VALUE;
		for (int i = 0; i < specs.length(); i++) {
			JSONArray sp = specs.getJSONArray(i);
			min = Math.min(min, sp.optDouble(col, sp.getDouble(1)));
		}
		return min;
	}

	String image(JSONObject g) {
		return s.url(g.optString("image", "img/goods" + g.optInt("id") + ".png"));
	}

	String brandName(int brand) throws Exception {
		JSONArray b = data().getJSONArray("brands");
		for (int i = 0; i < b.length(); i++) {
			if (b.getJSONObject(i).getInt("brand_id") == brand) {
				return b.getJSONObject(i).getString("name");
			}
		}
		return "";
	}

	/**
	 * One goods line at the catalogue price of the spec: {goods_id, title, image, price, mprice,
	 * is_member, promotion, is_since, store_num, spec}; null for an unknown goods or spec. The cart
	 * rows are made of it, and OrderArea can price a bought goods with it.
	 */
	public JSONObject line(int goodsId, String idstr) throws Exception {
		JSONObject g = goods(goodsId);
		JSONArray sp = g == null ? null : spec(g, idstr);
		if (sp == null) {
			return null;
		}
		return new JSONObject().put("goods_id", goodsId).put("title", g.getString("title")).put("image", image(g))
				.put("price", sp.getDouble(1)).put("mprice", sp.optDouble(3, sp.getDouble(1)))
				.put("is_member", g.optInt("member")).put("promotion", g.getString("promotion"))
				.put("is_since", g.optInt("since")).put("store_num", sp.getInt(2)).put("spec", idstr);
	}

	/** GoodsList-A rows (memberGoods, getAttention, haveGoods). */
	JSONArray listA(List<Integer> ids) throws Exception {
		JSONArray rows = new JSONArray();
		for (int id : ids) {
			JSONObject g = goods(id);
			if (g != null) {
				rows.put(new JSONObject().put("goods_id", id).put("title", g.getString("title")).put("images", image(g))
						.put("price", low(g, 1)).put("mprice", low(g, 3)));
			}
		}
		return rows;
	}

	/** The user of a request, null when the id is unknown (logged out). */
	User user(Req q, String key) {
		return s.user(q.i(key));
	}

	/** Whether a goods passes the getNewGoodsList filters. */
	boolean matches(JSONObject g, Req q) throws Exception {
		int cate = q.has("cate") ? q.i("cate") : -1;
		if (cate > 0 && g.getInt("cate") != cate && parent(g.getInt("cate")) != cate) {
			return false;
		}
		if (q.i("brand") > 0 && g.getInt("brand") != q.i("brand")) {
			return false;
		}
		int pid = q.has("pid") ? q.i("pid") : -1;
		JSONArray prices = data().getJSONArray("prices");
		if (pid >= 0 && pid < prices.length()) {
			String[] band = prices.getString(pid).replace("以上", "-").split("-");
			double p = low(g, 1);
			if (p < Double.parseDouble(band[0]) || band.length > 1 && p > Double.parseDouble(band[1])) {
				return false;
			}
		}
		int type = q.i("type");
		if (type == 3 ? g.optInt("member") != 1 : type > 0 && g.getInt("type") != type) {
			return false;
		}
		String query = q.s("query").trim().toLowerCase();
		if (!query.isEmpty() && !g.getString("title").toLowerCase().contains(query)
				&& !brandName(g.getInt("brand")).toLowerCase().contains(query)) {
			return false;
		}
		for (String a : q.s("attr").split("\\|")) {
			// Ids that are no attribute value (the client also sends the price index here) filter nothing.
			if (a.matches("\\d+") && isAttr(Integer.parseInt(a)) && !contains(g.optJSONArray("attr"), Integer.parseInt(a))) {
				return false;
			}
		}
		return true;
	}

	boolean isAttr(int id) throws Exception {
		JSONArray attrs = data().getJSONArray("attrs");
		for (int i = 0; i < attrs.length(); i++) {
			JSONArray vals = attrs.getJSONObject(i).getJSONArray("attr");
			for (int j = 0; j < vals.length(); j++) {
				if (vals.getJSONObject(j).getInt("id") == id) {
					return true;
				}
			}
		}
		return false;
	}

	/** The category a sub-category belongs to, 0 for none. */
	int parent(int cate) throws Exception {
		JSONArray cates = data().getJSONArray("cates");
		for (int i = 0; i < cates.length(); i++) {
			JSONObject c = cates.getJSONObject(i);
			JSONArray subs = c.optJSONArray("cate");
			for (int j = 0; c.getInt("id") > 1 && subs != null && j < subs.length(); j++) {
				if (subs.getJSONObject(j).optInt("id") == cate) {
					return c.getInt("id");
				}
			}
		}
		return 0;
	}

	/** A copy of the category items with their images made into URLs. */
	JSONArray items(JSONArray in) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; in != null && i < in.length(); i++) {
			JSONObject o = new JSONObject(in.getJSONObject(i).toString());
			out.put(o.put("image_url", s.url(o.optString("image_url", o.optString("image")))));
		}
		return out;
	}

	JSONObject detail(JSONObject g, User u) throws Exception {
		int id = g.getInt("id");
		boolean phone = g.getInt("cate") == 1;
		JSONObject d = data();
		JSONArray specs = g.getJSONArray("specs"), spec = new JSONArray(), names = new JSONArray();
		for (int i = 0; i < specs.length(); i++) {
			JSONArray sp = specs.getJSONArray(i);
			JSONObject o = new JSONObject().put("idstr", sp.getString(0)).put("val", new JSONObject().put("num", sp.getInt(2))
					.put("price", sp.getDouble(1)).put("mprice", sp.optDouble(3, sp.getDouble(1))));
			spec.put(phone ? o.put("service", d.getJSONObject("services")) : o);
			names.put(sp.getString(0));
		}
		JSONArray promise = new JSONArray(), intro = new JSONArray(), act = new JSONArray();
		JSONArray p = d.getJSONArray("promise");
		for (int i = 0; i < p.length(); i++) {
			promise.put(new JSONObject().put("name", p.getJSONObject(i).getString("name")).put("img", ""));
			intro.put(new JSONObject().put("title", p.getJSONObject(i).getString("name")).put("image", "")
					.put("desc", p.getJSONObject(i).getString("desc")));
		}
		String promotion = g.getString("promotion");
		if (!promotion.isEmpty()) {
			act.put(new JSONObject().put("title", "促销").put("image", "").put("desc", promotion));
		}
		JSONObject params = new JSONObject().put("品牌", brandName(g.getInt("brand"))).put("型号", g.getString("title"));
		JSONArray attrs = d.getJSONArray("attrs");
		for (int i = 0; i < attrs.length(); i++) {
			JSONArray vals = attrs.getJSONObject(i).getJSONArray("attr");
			for (int j = 0; j < vals.length(); j++) {
				if (contains(g.optJSONArray("attr"), vals.getJSONObject(j).getInt("id"))) {
					params.put(attrs.getJSONObject(i).getString("name"), vals.getJSONObject(j).getString("name"));
				}
			}
		}
		int subscribe = g.optInt("subscribe");
		long end = System.currentTimeMillis() / 1000 + 3 * 24 * 3600;
		return new JSONObject().put("id", id).put("phone", g.getString("title")).put("title", g.getString("title"))
				.put("sub_title", g.getString("sub")).put("promotion", promotion).put("price", low(g, 1))
				.put("market_price", g.getDouble("market")).put("images", image(g)).put("image_small", image(g))
				.put("details", "<h3>" + g.getString("title") + "</h3><p>" + g.getString("sub") + "</p><img src=\"" + image(g) + "\"/>")
				.put("share_url", "").put("pack_list", phone ? "手机×1、充电器×1、数据线×1、说明书×1" : "商品×1、说明书×1")
				.put("type", g.getInt("type")).put("sale_num", g.getInt("sale")).put("view_times", g.getInt("sale") * 3)
				.put("is_since", g.optInt("since")).put("proportion", 1)
				.put("isAttention", u != null && of(attention, u.id).contains(id) ? 1 : 0).put("is_member", g.optInt("member"))
				.put("gold", g.getInt("gold")).put("is_subscribe", subscribe > 0 ? 1 : 0).put("subscribe_time", subscribe > 0 ? end : 0)
				.put("subscribe_etime", subscribe > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(end * 1000)) : "")
				.put("subscribe_price", subscribe).put("know_subprice", 0).put("promise", promise).put("promise_intro", intro)
				.put("activity_intro", act).put("specification", spec)
				.put("paramName", new JSONArray().put(new JSONObject().put("name", "版本").put("val", names)))
				.put("all_param", new JSONArray().put(new JSONObject().put("key", "基本参数").put("val", params)));
	}

	/** The chosen services (ids joined by ",") out of the goods' service lists. */
	JSONArray services(JSONObject g, String ids) throws Exception {
		JSONArray out = new JSONArray();
		List<String> want = Arrays.asList(ids.split(","));
		JSONObject groups = data().getJSONObject("services");
		for (Iterator<String> k = groups.keys(); g.getInt("cate") == 1 && k.hasNext();) {
			JSONArray l = groups.getJSONArray(k.next());
			for (int i = 0; i < l.length(); i++) {
				if (want.contains(String.valueOf(l.getJSONObject(i).getInt("id")))) {
					out.put(l.getJSONObject(i));
				}
			}
		}
		return out;
	}

	static void remove(List<Integer> ids, String which) {
		for (String id : which.split(",")) {
			ids.remove(Integer.valueOf(id.trim()));
		}
	}

	public static void register(final StubServer s) {
		final GoodsArea a = new GoodsArea(s);
		s.areas.put("goods", a);
		s.commands.put("getGoodsCateList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray out = new JSONArray(), cates = a.data().getJSONArray("cates");
				for (int i = 0; i < cates.length(); i++) {
					JSONObject c = new JSONObject(cates.getJSONObject(i).toString());
					c.put("adver_image", s.url(c.getString("adver_image")));
					out.put(c.put("cate", a.items(c.getInt("id") == 1 ? a.data().getJSONArray("brands") : c.optJSONArray("cate"))));
				}
				return ok(out);
			}
		});
		s.commands.put("getSearchChoose", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				int cate = q.i("cate");
				JSONArray cateList = new JSONArray(), cates = a.data().getJSONArray("cates");
				for (int i = 1; i < cates.length(); i++) {
					JSONObject c = cates.getJSONObject(i);
					cateList.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("up_id", 0)
							.put("rank", i).put("cate", a.items(c.optJSONArray("cate"))));
				}
				JSONArray brandList = new JSONArray(), brands = a.data().getJSONArray("brands"), goods = a.data().getJSONArray("goods");
				for (int i = 0; i < brands.length(); i++) {
					JSONObject b = brands.getJSONObject(i);
					for (int j = 0; j < goods.length(); j++) {
						JSONObject g = goods.getJSONObject(j);
						if (g.getInt("brand") == b.getInt("brand_id") && (cate <= 0 || g.getInt("cate") == cate || a.parent(g.getInt("cate")) == cate)) {
							brandList.put(new JSONObject().put("brand_id", b.getInt("brand_id")).put("name", b.getString("name")));
							break;
						}
					}
				}
				return ok(new JSONObject().put("cateList", cateList).put("brandList", brandList)
						.put("priceList", a.data().getJSONArray("prices"))
						.put("attrList", cate <= 1 ? a.data().getJSONArray("attrs") : new JSONArray()));
			}
		});
		s.commands.put("getNewGoodsList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				List<JSONObject> found = new ArrayList<JSONObject>();
				JSONArray all = a.data().getJSONArray("goods");
				for (int i = 0; i < all.length(); i++) {
					if (a.matches(all.getJSONObject(i), q)) {
						found.add(all.getJSONObject(i));
					}
				}
				final int sort = q.i("sort");
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject x, JSONObject y) {
						try {
							return sort == 1 ? y.getInt("sale") - x.getInt("sale") : sort == 2 ? Double.compare(low(x, 1), low(y, 1))
									: sort == 3 ? Double.compare(low(y, 1), low(x, 1)) : x.getInt("id") - y.getInt("id");
						} catch (JSONException e) {
							throw new IllegalStateException(e);
						}
					}
				});
				int page = Math.max(1, q.i("page"));
				JSONArray rows = new JSONArray();
				for (int i = (page - 1) * PAGE; i < found.size() && rows.length() < PAGE; i++) {
					JSONObject g = found.get(i);
					rows.put(new JSONObject().put("model_id", g.getInt("id")).put("sale_num", g.getInt("sale")).put("type", LIST_LABEL[g.getInt("type")])
							.put("main_image", a.image(g)).put("title", g.getString("title")).put("sub_title", g.getString("sub"))
							.put("lowPrice", low(g, 1)).put("mprice", low(g, 3)));
				}
				return ok(new JSONObject().put("page", page).put("totalPage", Math.max(1, (found.size() + PAGE - 1) / PAGE))
						.put("total", found.size()).put("data", rows));
			}
		});
		s.commands.put("getPhoneMode", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject g = a.goods(q.i("model_id"));
				return g == null ? fail("商品不存在或已下架") : ok(a.detail(g, a.user(q, "userId")));
			}
		});
		s.commands.put("getQuotation", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray out = new JSONArray(), brands = a.data().getJSONArray("brands"), goods = a.data().getJSONArray("goods");
				for (int i = 0; i < brands.length(); i++) {
					JSONObject b = brands.getJSONObject(i);
					JSONArray phones = new JSONArray();
					for (int j = 0; j < goods.length(); j++) {
						JSONObject g = goods.getJSONObject(j);
						if (g.getInt("brand") == b.getInt("brand_id") && g.getInt("cate") == 1) {
							phones.put(new JSONObject().put("goods_id", g.getInt("id")).put("name", g.getString("title"))
									.put("sp", g.getJSONArray("specs").getJSONArray(0).getString(0)).put("price", low(g, 1))
									.put("activity", g.getString("promotion")));
						}
					}
					if (phones.length() > 0) {
						out.put(new JSONObject().put("brand_id", b.getInt("brand_id")).put("image", s.url(b.getString("image")))
								.put("brand_name", b.getString("name")).put("phones", phones));
					}
				}
				return ok(out);
			}
		});
		s.commands.put("memberGoods", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				List<Integer> ids = new ArrayList<Integer>();
				JSONArray goods = a.data().getJSONArray("goods");
				for (int i = 0; i < goods.length(); i++) {
					JSONObject g = goods.getJSONObject(i);
					if (g.optInt("member") == 1 && (g.getInt("cate") == 1) == (q.i("goods_category") != 2)) {
						ids.add(g.getInt("id"));
					}
				}
				return StubServer.page(a.listA(ids), Math.max(1, q.i("page")), 6);
			}
		});
		for (final String cmd : new String[] { "getAttention", "haveGoods" }) {
			s.commands.put(cmd, new Command() {
				@Override
				public JSONObject run(Req q) throws Exception {
					User u = a.user(q, "userId");
					if (u == null) {
						return fail("请先登录");
					}
					return StubServer.page(a.listA(of(cmd.equals("haveGoods") ? a.have : a.attention, u.id)), Math.max(1, q.i("page")), 6);
				}
			});
		}
		s.commands.put("addAttention", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = a.user(q, "userId");
				if (u == null || a.goods(q.i("goods_id")) == null) {
					return fail(u == null ? "请先登录" : "商品不存在或已下架");
				}
				List<Integer> ids = of(a.attention, u.id);
				if (!ids.contains(q.i("goods_id"))) {
					ids.add(0, q.i("goods_id"));
				}
				return ok("").put("return_msg", "收藏成功");
			}
		});
		for (final String cmd : new String[] { "deleteAttention", "deleteHaveGoods" }) {
			s.commands.put(cmd, new Command() {
				@Override
				public JSONObject run(Req q) throws Exception {
					User u = a.user(q, "userId");
					if (u == null) {
						return fail("请先登录");
					}
					remove(of(cmd.equals("deleteHaveGoods") ? a.have : a.attention, u.id), q.s("goods_id"));
					return ok("").put("return_msg", "删除成功");
				}
			});
		}
		s.commands.put("addGoodsCart", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = a.user(q, "userId");
				JSONObject line = a.line(q.i("goods_id"), q.s("specification"));
				if (u == null || line == null || q.i("num") < 1) {
					return fail(u == null ? "请先登录" : line == null ? "请选择商品规格" : "请选择购买数量");
				}
				JSONArray service = a.services(a.goods(q.i("goods_id")), q.s("service"));
				List<JSONObject> cart = of(a.carts, u.id);
				for (JSONObject row : cart) {
					if (row.getInt("goods_id") == q.i("goods_id") && row.getString("spec").equals(q.s("specification"))
							&& row.getJSONArray("service").toString().equals(service.toString())) {
						row.put("sum", row.getInt("sum") + q.i("num"));
						return ok("").put("return_msg", "已加入购物车");
					}
				}
				cart.add(line.put("id", a.nextCartId++).put("sum", q.i("num")).put("service", service));
				return ok("").put("return_msg", "已加入购物车");
			}
		});
		s.commands.put("getUserCartNum", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				int n = 0;
				User u = a.user(q, "userId");
				for (JSONObject row : u == null ? new ArrayList<JSONObject>() : of(a.carts, u.id)) {
					n += row.getInt("sum");
				}
				return ok(new JSONObject().put("cartNum", n));
			}
		});
		s.commands.put("addGoodsSubscribe", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = a.user(q, "userid");
				JSONObject g = a.goods(q.i("goods_id"));
				if (u == null || g == null || g.optInt("subscribe") == 0) {
					return fail(u == null ? "请先登录" : "该商品不接受预约");
				}
				List<JSONObject> l = of(a.subscribes, u.id);
				for (JSONObject row : l) {
					if (row.getInt("goods_id") == g.getInt("id")) {
						return fail("您已预约过该商品");
					}
				}
				l.add(new JSONObject().put("goods_id", g.getInt("id")).put("title", g.getString("title")).put("image", a.image(g))
						.put("spec", q.s("specification")).put("num", Math.max(1, q.i("num"))).put("price", g.getDouble("subscribe"))
						.put("time", now("yyyy-MM-dd HH:mm:ss")));
				// the reservation is among the user's pre-orders (newOrderList with is_subscribe=1)
				int num = Math.max(1, q.i("num"));
				JSONObject o = ((OrderArea) s.areas.get("orders")).newOrder(u.id).put("is_subscribe", 1)
						.put("real_price", g.getDouble("subscribe") * num);
				o.getJSONArray("goods").put(new JSONObject().put("goods_id", g.getInt("id")).put("title", g.getString("title"))
						.put("image", a.image(g)).put("specification", q.s("specification")).put("num", num)
						.put("price", g.getDouble("subscribe")).put("now_price", low(g, 1) * num).put("is_subscribe", 1).put("know_subprice", 1));
				return ok("").put("return_msg", "预约成功，开售时将第一时间通知您");
			}
		});
		// The zone pages of banners and adverts (content types 1 and 3).
		s.commands.put("firstBarMore", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray zones = a.data().getJSONArray("zones");
				for (int i = 0; i < zones.length(); i++) {
					JSONObject z = zones.getJSONObject(i);
					if (z.getInt("id") == q.i("id")) {
						StringBuilder html = new StringBuilder("<h3>" + z.getString("title") + "</h3>");
						JSONArray ids = z.getJSONArray("goods");
						for (int j = 0; j < ids.length(); j++) {
							JSONObject g = a.goods(ids.getInt(j));
							html.append("<p><a href='javascript:appObj.urlto(\"{\\\"cmd\\\":\\\"getPhoneMode\\\",\\\"model_id\\\":")
									.append(g.getInt("id")).append("}\")'>").append(g.getString("title")).append(" ￥")
									.append(low(g, 1)).append("</a></p>");
						}
						return ok(new JSONObject().put("content", html.toString()).put("title", z.getString("title"))
								.put("desc", "").put("image", "").put("share_url", ""));
					}
				}
				return fail("活动不存在或已结束");
			}
		});
	}
}
