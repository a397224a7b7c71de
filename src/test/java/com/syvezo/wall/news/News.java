package com.syvezo.wall.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.server.User;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps the news-area tests share. */
class News {
	static User login(ServerRule rule, String account) {
		return rule.login(account);
	}

	/** Wait.until, with the main looper's clock moving on, so delayed steps (splash) run too. */
	static void waitFor(String what, final BooleanSupplier cond) {
		Wait.until(what, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Moving the clock 100 ms on each poll lets delayed callbacks run; without it they
				// never fire and the wait times out.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return cond.getAsBoolean();
			}
		});
	}

	/** The texts of the TextViews in v, joined by "|". */
	static String texts(View v) {
		if (v instanceof TextView) {
			// A TextView ends the recursion; Buttons and EditTexts are TextViews, so their text
			// counts too.
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** What the list shows at a position (0 is the pull-to-refresh header). */
	static String row(ListView lv, int position) {
		// A null convertView makes the adapter build a fresh row each call, so it shows the
		// current data.
		return texts(lv.getAdapter().getView(position, null, lv));
	}

	/** Waits until the user holds the points and the server has answered every call, then checks none came on top. */
	static void waitForPoints(final ServerRule rule, final User u, final int points) {
		waitFor(points + " points", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// ">=" lets an overshoot end the wait and fail the assertion below instead of
				// timing out.
				return u.integral >= points && rule.server.quiet();
			}
		});
		assertEquals(points, u.integral);
	}

	static void waitForToast(final String text) {
		waitFor("the toast " + text, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return text.equals(Wait.toast());
			}
		});
	}

	static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** The urlto arguments (data-cmd) of the links on the page the WebView loaded from the server. */
	static List<String> links(WebView wv) throws Exception {
		List<String> l = new ArrayList<String>();
		// Only single-quoted data-cmd attributes match; double-quoted ones are not found.
		Matcher m = Pattern.compile("data-cmd='([^']*)'").matcher(get(shadowOf(wv).getLastLoadedUrl()));
		while (m.find()) {
			l.add(m.group(1));
		}
		return l;
	}

	/** A page script's appObj.urlto(json): only a method the page may call (@JavascriptInterface). */
	static void urlto(WebView wv, String json) throws Exception {
		Object obj = shadowOf(wv).getJavascriptInterface("appObj");
		Method m = obj.getClass().getMethod("urlto", String.class);
		// Fails the test if urlto can be called from here but not from a page script.
		assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
		m.invoke(obj, json);
	}
}
