// Part of the stand-in server (see StubServer): stores, after-sales help, outlets, appointments,
// extended warranty; catalogue from data/stores.json, article pages from www/help.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.byId;
import static com.syvezo.wall.server.StubServer.contains;
import static com.syvezo.wall.server.StubServer.now;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreArea {
	static final String[] TYPE_NAMES = { "", "退换货", "保修期维修", "付费维修" };

	/** Appointments by user id, in booking order. */
	public final Map<Integer, List<JSONObject>> appointments = new HashMap<Integer, List<JSONObject>>();
	private int nextAppointment = 1;

	public static void register(final StubServer s) {
		final StoreArea a = new StoreArea();
		s.areas.put("stores", a);
		s.commands.put("storeBar", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray bar = s.data("stores").getJSONArray("bar"), rows = new JSONArray();
				for (int i = 0; i < bar.length(); i++) {
					JSONObject b = new JSONObject(bar.getJSONObject(i).toString());
					rows.put(b.put("image", s.url(b.getString("image"))).put("content", s.url(b.getString("content"))));
				}
				return StubServer.ok(rows);
			}
		});
		// Also the store-pickup list of ShopListActivity (orders).
		s.commands.put("getStoreList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray stores = s.data("stores").getJSONArray("stores");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				double lat = num(q.s("latitude")), lon = num(q.s("longitude"));
				for (int i = 0; i < stores.length(); i++) {
					JSONObject st = stores.getJSONObject(i);
					int m = (int) meters(lat, lon, st.getDouble("latitude"), st.getDouble("longitude"));
					rows.add(new JSONObject().put("deptid", st.getInt("deptid")).put("dept_name", st.getString("deptname"))
							.put("address", st.getString("address")).put("distanceNum", m)
							.put("distance", m < 1000 ? m + "m" : String.format("%.1fkm", m / 1000.0)));
				}
				Collections.sort(rows, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject x, JSONObject y) {
						return x.optInt("distanceNum") - y.optInt("distanceNum");
					}
				});
				return StubServer.ok(new JSONArray(rows));
			}
		});
		s.commands.put("getStoreInfo", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject st = byId(s.data("stores").getJSONArray("stores"), "deptid", q.i("deptid"));
				if (st == null)
					return StubServer.fail("门店不存在");
				JSONObject r = new JSONObject(st.toString());
				for (String k : new String[] { "image", "owner_image" })
					r.put(k, s.url(r.getString(k)));
				if (r.getInt("activity_type") == 4)
					r.put("activity_content", s.url(r.getString("activity_content")));
				JSONArray service = r.getJSONArray("service");
				for (int i = 0; i < service.length(); i++)
					service.getJSONObject(i).put("image", s.url(service.getJSONObject(i).getString("image")));
				return StubServer.ok(r);
			}
		});
		s.commands.put("getDeptMsg", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject d = s.data("stores");
				JSONArray stores = d.getJSONArray("stores"), rows = new JSONArray();
				for (int i = 0; i < stores.length(); i++) {
					JSONObject st = stores.getJSONObject(i), r = new JSONObject().put("dept_id", st.getInt("deptid"));
					for (String k : new String[] { "deptname", "phone", "address", "longitude", "latitude", "begin_time", "end_time" })
						r.put(k, st.getString(k));
					rows.put(r);
				}
				return StubServer.ok(new JSONObject().put("introduction", d.getString("introduction")).put("deptdata", rows));
			}
		});
		s.commands.put("getWarrantList", articles(s, "warrants"));
		s.commands.put("getHelpList", articles(s, "helps"));
		s.commands.put("getWarrantMore", article(s, "warrants"));
		s.commands.put("getHelpMore", article(s, "helps"));
		s.commands.put("warrantyExtension", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				if (u == null)
					return StubServer.fail("请先登录");
				// This device's record first, then the phones bought on the user's account.
				JSONArray all = s.data("stores").getJSONArray("warranties"), rows = new JSONArray();
				for (int pass = 0; pass < 2; pass++) {
					for (int i = 0; i < all.length(); i++) {
						JSONObject w = all.getJSONObject(i);
						boolean device = !q.s("imei").isEmpty() && w.getString("imei").equals(q.s("imei"));
						if (pass == 0 ? device : !device && w.getString("account").equals(u.account))
							rows.put(new JSONObject(w.toString()).put("account", u.account));
					}
				}
				return StubServer.page(rows, Math.max(1, q.i("page")), 10);
			}
		});
		s.commands.put("subscribeServiceInfo", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject d = s.data("stores");
				return StubServer.ok(new JSONObject().put("brand", d.getJSONObject("brands")).put("area", d.getJSONObject("areas")));
			}
		});
		s.commands.put("subscribeServiceSearch", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray all = s.data("stores").getJSONArray("outlets"), rows = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject o = all.getJSONObject(i);
					if (!q.s("city").isEmpty() && !q.s("city").equals(o.getString("city"))
							|| !q.s("district").isEmpty() && !q.s("district").equals(o.getString("district"))
							|| !q.s("brand").isEmpty() && !contains(o.getJSONArray("brands"), q.i("brand")))
						continue;
					rows.put(new JSONObject(o.toString()));
				}
				return StubServer.ok(rows);
			}
		});
		s.commands.put("addSubscribeService", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userId"));
				int type = q.i("type");
				JSONObject o = byId(s.data("stores").getJSONArray("outlets"), "deptid", q.i("dept_id"));
				if (u == null)
					return StubServer.fail("请先登录");
				if (o == null || type < 1 || type > 3 || q.s("info").trim().isEmpty() || q.s("mtime").isEmpty())
					return StubServer.fail("预约信息不完整");
				JSONObject ap = new JSONObject().put("id", a.nextAppointment++).put("type", type).put("type_name", TYPE_NAMES[type])
						.put("dept_id", o.getInt("deptid")).put("dept_name", o.getString("dept_name")).put("info", q.s("info"))
						.put("mtime", q.s("mtime")).put("ctime", now("yyyy-MM-dd HH:mm:ss"));
				a.of(u.id).add(ap);
				return StubServer.ok(ap.getInt("id"));
			}
		});
		s.commands.put("subscribeServiceList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray rows = new JSONArray();
				List<JSONObject> mine = a.of(q.i("userId"));
				for (int i = mine.size() - 1; i >= 0; i--)
					rows.put(mine.get(i));
				return StubServer.page(rows, Math.max(1, q.i("page")), 10);
			}
		});
		s.commands.put("subscribeServiceDetail", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				for (List<JSONObject> mine : a.appointments.values())
					for (JSONObject ap : mine)
						if (ap.getInt("id") == q.i("id"))
							return StubServer.ok(ap);
				return StubServer.fail("预约不存在");
			}
		});
	}

	List<JSONObject> of(int userId) {
		List<JSONObject> l = appointments.get(userId);
		if (l == null)
			appointments.put(userId, l = new ArrayList<JSONObject>());
		return l;
	}

	static Command articles(final StubServer s, final String kind) {
		return new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray all = s.data("stores").getJSONArray(kind), rows = new JSONArray();
				for (int i = 0; i < all.length(); i++)
					rows.put(new JSONObject().put("id", all.getJSONObject(i).getString("id")).put("title", all.getJSONObject(i).getString("title")));
				return StubServer.ok(rows);
			}
		};
	}

	static Command article(final StubServer s, final String kind) {
		return new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray all = s.data("stores").getJSONArray(kind);
				for (int i = 0; i < all.length(); i++) {
					JSONObject r = all.getJSONObject(i);
					if (r.getString("id").equals(q.s("id"))) {
						byte[] b = Files.readAllBytes(new File(StubServer.DIR, "www/" + r.getString("page")).toPath());
						return StubServer.ok(new JSONObject().put("content", new String(b, StandardCharsets.UTF_8)));
					}
				}
				return StubServer.fail("文章不存在");
			}
		};
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Great-circle distance in metres. */
	static double meters(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
