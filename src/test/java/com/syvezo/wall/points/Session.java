package com.syvezo.wall.points;

import com.syvezo.wall.ServerRule;
import com.syvezo.wall.server.User;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.Utils;

import org.robolectric.shadows.ShadowToast;

/** Logs a user of the stand-in server in as LoginActivity does, after clearing what earlier tests left. */
final class Session {

	static User login(ServerRule rule, String phone, int integral, int vipDays) {
		User u = rule.server.addUser(phone, Utils.md5code("pw"));
		u.integral = integral;
		// Days become seconds: 30 days gives 2,592,000. isMember is 1 only for a positive day
		// count.
		u.vipSeconds = vipDays * 86400L;
		u.isMember = vipDays > 0 ? 1 : 0;
		return login(u);
	}

	static User login(User u) {
		// These statics outlive a test; a leftover qrcode would end ShareTest's wait at once.
		DataUtil.mapOptions = null;
		DataUtil.qrcode = null;
		ShadowToast.reset();
		return ServerRule.login(u, "pw");
	}
}
