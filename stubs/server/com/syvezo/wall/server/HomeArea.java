// Part of the stand-in server (see StubServer): home (banners, adverts, goods rows, activities,
// badges), from data/home.json.
package com.syvezo.wall.server;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeArea {

	public static void register(final StubServer s) {
		s.commands.put("getActivityList", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray all = s.data("home").getJSONArray("activities");
				JSONArray rows = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject a = new JSONObject(all.getJSONObject(i).toString());
					rows.put(a.put("image", s.url(a.getString("image"))).put("html_name", s.url(a.getString("html_name"))));
				}
				return StubServer.page(rows, Math.max(1, q.i("page")), 10);
			}
		});
	}
}
