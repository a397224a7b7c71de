// Part of the stand-in server (see StubServer): app market and APK downloads, from data/market.json.
// The APK files themselves are plain files under www/apk, served by StubServer.serveFile.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.fail;
import static com.syvezo.wall.server.StubServer.ok;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketArea {
	private final StubServer s;

	private MarketArea(StubServer s) {
		this.s = s;
	}

	public static void register(final StubServer s) {
		final MarketArea a = new MarketArea(s);
		s.areas.put("market", a);
		s.commands.put("getPoster", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject d = s.data("market");
				JSONArray apps = new JSONArray(), games = new JSONArray(), hot = new JSONArray();
				JSONArray posters = d.getJSONArray("posters");
				for (int i = 0; i < posters.length(); i++) {
					JSONObject p = posters.getJSONObject(i), app = a.app(p.getInt("app"));
					JSONObject row = new JSONObject().put("poster_image", s.url(p.getString("poster_image")))
							.put("id", app.getInt("id")).put("package", app.getString("package")).put("url", s.url(app.getString("apk")));
					(app.getInt("topcate") == 9 ? games : apps).put(row);
				}
				JSONArray ids = d.getJSONArray("hot");
				for (int i = 0; i < ids.length(); i++) {
					hot.put(a.row(a.app(ids.getInt(i))));
				}
				return ok("").put("appApp", apps).put("gameApp", games).put("hotApps", hot)
						.put("hotapp_image", s.url(d.getString("hotapp_image"))).put("keyword", d.getString("keyword"));
			}
		});
		s.commands.put("getCategorylist", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject app : a.apps()) {
					if (app.getInt("topcate") == q.i("topcate") && (q.i("category") == 0 || app.getInt("category") == q.i("category"))) {
						list.add(app);
					}
				}
				if (q.i("sort") == 1) {
					Collections.sort(list, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject x, JSONObject y) {
							return x.optInt("rank") - y.optInt("rank");
						}
					});
				}
				JSONArray rows = new JSONArray();
				for (JSONObject app : list) {
					rows.put(a.row(app).put("integral", app.getInt("integral")));
				}
				return StubServer.page(rows, Math.max(1, q.i("page")), 10);
			}
		});
		s.commands.put("getCatelist", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray all = s.data("market").getJSONArray("categories"), rows = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject c = all.getJSONObject(i);
					if (c.getInt("topcate") == q.i("cate")) {
						rows.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("icon", s.url(c.getString("icon"))));
					}
				}
				return ok(rows);
			}
		});
		s.commands.put("searchApp", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray rows = new JSONArray();
				String key = q.s("key").trim();
				for (JSONObject app : a.apps()) {
					if (!key.isEmpty() && (app.getString("name").contains(key) || app.getString("content").contains(key))) {
						rows.put(new JSONObject().put("id", app.getString("id")).put("name", app.getString("name"))
								.put("unreal_downloads", app.getString("unreal_downloads")).put("size", app.getDouble("size"))
								.put("image", s.url(app.getString("icon"))).put("url", s.url(app.getString("apk")))
								.put("moreUrl", s.url("market/" + app.getInt("id"))));
					}
				}
				return ok(rows);
			}
		});
		s.commands.put("getSearchMore", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				String more = q.s("moreUrl");
				JSONObject app = more.startsWith(s.url("market/")) ? a.app(Integer.parseInt(more.substring(more.lastIndexOf('/') + 1))) : null;
				if (app == null) {
					return fail("没有找到该应用");
				}
				return ok(new JSONObject().put("version", app.getString("version")).put("content", app.getString("content"))
						.put("images", a.images(app)));
			}
		});
		s.commands.put("getDetails", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject app = a.app(q.i("id"));
				if (app == null) {
					return fail("该应用已下架");
				}
				String cate = "";
				JSONArray all = s.data("market").getJSONArray("categories");
				for (int i = 0; i < all.length(); i++) {
					if (all.getJSONObject(i).getInt("id") == app.getInt("category")) {
						cate = all.getJSONObject(i).getString("name");
					}
				}
				return ok(new JSONObject().put("name", app.getString("name")).put("integral", app.getInt("integral"))
						.put("size", app.getDouble("size")).put("icon", s.url(app.getString("icon")))
						.put("version", app.getString("version")).put("content", app.getString("content"))
						.put("language", app.getString("language")).put("cate_name", cate)
						.put("unreal_downloads", app.getString("unreal_downloads")).put("images", a.images(app)));
			}
		});
	}

	private List<JSONObject> apps() throws Exception {
		JSONArray all = s.data("market").getJSONArray("apps");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		return list;
	}

	/** The app with this id, or null. */
	public JSONObject app(int id) throws Exception {
		for (JSONObject app : apps()) {
			if (app.getInt("id") == id) {
				return app;
			}
		}
		return null;
	}

	/** The list row of an app: what getCategorylist and the hot apps send. */
	private JSONObject row(JSONObject app) throws Exception {
		return new JSONObject().put("id", app.getInt("id")).put("name", app.getString("name"))
				.put("unreal_downloads", app.getString("unreal_downloads")).put("size", app.getDouble("size"))
				.put("icon", s.url(app.getString("icon"))).put("url", s.url(app.getString("apk"))).put("package", app.getString("package"));
	}

	private String images(JSONObject app) throws Exception {
		StringBuilder b = new StringBuilder();
		for (String p : app.getString("images").split(",")) {
			b.append(b.length() == 0 ? "" : ",").append(s.url(p));
		}
		return b.toString();
	}
}
