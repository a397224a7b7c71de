package com.syvezo.wall.points;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait.Reply;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.server.User;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logs a user of the stand-in server in as LoginActivity does, after clearing what earlier tests left. */
final class Session {

	static User login(ServerRule rule, String phone, int integral, int vipDays) {
		User u = rule.server.addUser(phone, Utils.md5code("pw"));
		u.integral = integral;
		u.vipSeconds = vipDays * 86400L;
		u.isMember = vipDays > 0 ? 1 : 0;
		return login(u);
	}

	static User login(User u) {
		DataUtil.mapOptions = null;
		DataUtil.qrcode = null;
		ShadowToast.reset();
		Reply r = new Reply();
		HttpDataManager.login(RuntimeEnvironment.getApplication(), u.account, "pw", r);
		assertEquals(0, r.await().resCode);
		return u;
	}

	/** The text of the last toast (MinorViewUtils.showToast puts it in a custom view). */
	static String toast() {
		return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
	}

	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String s = text(((ViewGroup) v).getChildAt(i));
			if (s != null) {
				return s;
			}
		}
		return null;
	}
}
