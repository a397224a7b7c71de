// Part of the stand-in server (see StubServer): VIP, points, sign-in, sharing, exchanges.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.fail;
import static com.syvezo.wall.server.StubServer.ok;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class PointsArea {
	/** Points for a share (type 22) and for an app downloaded (type 23, once per app and user). */
	public static final int SHARE_POINTS = 5, DOWNLOAD_POINTS = 10;
	/** "userId_appId" of the downloads already paid. */
	public final Set<String> downloadsPaid = new HashSet<String>();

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
					if (!a.downloadsPaid.add(u.id + "_" + q.s("appid"))) {
						return ok("").put("return_msg", "该应用已获得过积分");
					}
					points = DOWNLOAD_POINTS;
				}
				u.integral += points;
				return ok("").put("return_msg", "获得" + points + "积分");
			}
		});
	}
}
