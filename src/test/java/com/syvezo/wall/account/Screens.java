package com.syvezo.wall.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.UserInfo;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.ForgetPwdActivity;
import com.syvezo.wall.ui.RegiestActivity;
import com.syvezo.wall.ui.ResetPwdActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.utils.Utils;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the account tests share: a clean session, typing and clicking, toasts, a logged-in user. */
class Screens {

	/** No SMS countdown running (ServerRule resets the session and the screen stack). */
	static void reset() {
		// Zero means no countdown, so every code button starts out enabled.
		RegiestActivity.time = 0;
		ForgetPwdActivity.time = 0;
		ResetPwdActivity.time = 0;
	}

	/** Adds the user to the server and logs in through HttpDataManager, as LoginActivity does. */
	static User login(ServerRule rule, String phone, String pwd) {
		// The server stores the md5 of the password; the login uses the plain one.
		return login(rule.server.addUser(phone, Utils.md5code(pwd)), pwd);
	}

	static User login(User u, String pwd) {
		ServerRule.login(u, pwd);
		// The phone is set on the session's user info, which the 我的 tab and account screens
		// display.
		Utils.getUserInfo().setPhone(u.account);
		return u;
	}

	static TwiceMainActivity main() {
		// Built without an Intent, as the launcher would start it.
		return Robolectric.buildActivity(TwiceMainActivity.class).setup().get();
	}

	/** The main screen on its 我的 tab. */
	static TwiceMainActivity myTab() {
		final TwiceMainActivity m = main();
		click(m, R.id.main_tab4);
		Wait.until("the 我的 tab", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return m.findViewById(R.id.activity_mywallet_ll_myzhanghu) != null;
			}
		});
		return m;
	}

	static <T extends Activity> T start(Class<T> cls, Intent it) {
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** The screen the activity started last, built from its real Intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent it = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity consumes the Intent, so each call sees the next one;
		// getComponent() is null for an implicit Intent.
		if (it == null || !cls.getName().equals(it.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + ", started " + it);
		}
		return start(cls, it);
	}

	/** Waits for the activity to start a screen, which must be cls, and builds it. */
	static <T extends Activity> T waitNext(Activity from, Class<T> cls) {
		return start(cls, waitStarted(from, cls));
	}

	/** Waits for the activity to start a screen, which must be cls; its Intent. */
	static Intent waitStarted(final Activity from, Class<?> cls) {
		// An array, because the anonymous class can only capture a final local.
		final Intent[] it = new Intent[1];
		Wait.until(cls.getSimpleName() + " to start", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The first started Intent is taken and consumed, so an earlier screen than cls
				// fails the check below.
				return (it[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		if (!cls.getName().equals(it[0].getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + ", started " + it[0]);
		}
		return it[0];
	}

	/**
	 * setText bypasses key events but still goes through the field's input filters, such as a
	 * length limit.
	 */
	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	static void click(Activity a, int id) {
		// performClick runs the click listener synchronously; its async work still has to be
		// waited for.
		a.getWindow().getDecorView().findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.getWindow().getDecorView().findViewById(id)).getText().toString();
	}

	static String text(android.app.Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void waitFinished(final Activity a) {
		Wait.until(a.getClass().getSimpleName() + " to close", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// isFinishing turns true as soon as finish() is called, before the activity is
				// destroyed.
				return a.isFinishing();
			}
		});
	}

	static UserInfo me() {
		return Utils.getUserInfo();
	}
}
