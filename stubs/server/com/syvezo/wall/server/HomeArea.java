// Part of the stand-in server (see StubServer): home (banners, adverts, goods rows, activities,
// badges), from data/home.json.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.ok;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeArea {

	public static void register(final StubServer s) {
		s.commands.put("getActivityList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				return StubServer.page(links(s, s.data("home").getJSONArray("activities")), Math.max(1, q.i("page")), 10);
			}
		});
		s.commands.put("firstBar", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				return ok(links(s, s.data("home").getJSONArray("banners")));
			}
		});
		s.commands.put("getBgimgData", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject home = s.data("home");
				if (q.has("search")) {
					return ok(home.getJSONArray("hotwords"));
				}
				JSONObject d = new JSONObject().put("keywords", home.getString("keywords")).put("kuaishang", "");
				for (String row : new String[] { "special", "new", "member", "adver" }) {
					d.put(row, links(s, home.getJSONArray(row)));
				}
				return ok(d);
			}
		});
		s.commands.put("recommendGoodsList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				return StubServer.page(new JSONArray(s.data("home").getJSONArray("recommend").toString()), Math.max(1, q.i("page")), 10);
			}
		});
		s.commands.put("havaNewData", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject news = s.data("news");
				return ok(new JSONObject().put("lifeNum", newer(news.getJSONArray("lives"), q.i("lifeId")))
						.put("announcementNum", newer(news.getJSONArray("notices"), q.i("announcementId"))));
			}
		});
	}

	/** How many rows have an id above the last one seen. */
	static int newer(JSONArray rows, int seen) throws Exception {
		int n = 0;
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getInt("id") > seen) {
				n++;
			}
		}
		return n;
	}

	/** A copy of the rows with their image and page paths made into the server's URLs. */
	static JSONArray links(StubServer s, JSONArray rows) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject o = new JSONObject(rows.getJSONObject(i).toString());
			for (Iterator<String> k = o.keys(); k.hasNext();) {
				String key = k.next();
				if (key.equals("image") || key.equals("html_name") || key.equals("content") && o.optInt("content_type") == 4) {
					o.put(key, s.url(o.getString(key)));
				}
			}
			out.put(o);
		}
		return out;
	}
}
