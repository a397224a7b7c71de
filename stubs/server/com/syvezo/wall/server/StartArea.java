// Part of the stand-in server (see StubServer): what the app asks at start (version check, splash
// image), from data/start.json.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.ok;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import org.json.JSONObject;

public class StartArea {

	public static void register(final StubServer s) {
		s.commands.put("checkVersion", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject v = s.data("start").getJSONObject("version");
				JSONObject r = ok("").put("description", v.getString("description"));
				if (q.i("version") < v.getInt("code")) {
					return r.put("is_update", 1).put("url", s.url(v.getString("url"))).put("mode", v.getInt("mode"));
				}
				return r.put("is_update", 0);
			}
		});
		s.commands.put("getOpenImg", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				return ok(new JSONObject().put("and_url", s.url(s.data("start").getString("open_img"))));
			}
		});
	}
}
