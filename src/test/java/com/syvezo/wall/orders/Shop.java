/*
 * Static helpers the order, cart and pay tests use through a static import. login adds a user to
 * the stub server and makes it the app's current user. cartLine and order write JSON straight into
 * that user's lists in the server's orders area. row, text and the wait helpers read Robolectric
 * views, polling with Wait.until until a screen's replies have landed.
 */
package com.syvezo.wall.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.Wait;
import com.syvezo.wall.alipay.PayUtils;
import com.syvezo.wall.server.OrderArea;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.Utils;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the cart, order, payment and coupon tests: a logged-in user, cart lines, list rows, toasts. */
public class Shop {
	/**
	 * Clears two static fields before the test's screens read them. The new user has a fixed phone
	 * and the md5 of pw. Setting Utils.id to its id is what makes the screens treat it as logged
	 * in; tests empty that id to act logged out.
	 */
	public static User login(StubServer s) {
		DataUtil.mBeen = null;
		PayUtils.APP_ID = null;
		User u = s.addUser("13800001111", Utils.md5code("pw"));
		Utils.id = String.valueOf(u.id);
		return u;
	}

	public static Intent forResult(Activity a, int requestCode, Class<?> screen) {
		// Takes the start from the for-result queue and also removes the next entry from the plain
		// started-activity queue, so a later waitStarted on the same activity does not return it
		// again.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), r.intent.getComponent().getClassName());
		assertEquals(requestCode, r.requestCode);
		return r.intent;
	}

	public static OrderArea area(StubServer s) {
		return (OrderArea) s.areas.get("orders");
	}

	public static JSONObject cartLine(StubServer s, User u, int id, int goodsId, String title, double price, int sum, String spec)
			throws Exception {
		// The line is appended to the user's cart list as built, so ids, prices and quantities are
		// exactly what the cart screen fetches.
		JSONObject c = new JSONObject().put("id", id).put("goods_id", goodsId).put("title", title).put("image", "img/act1.png")
				.put("price", price).put("sum", sum).put("spec", spec);
		StubServer.of(area(s).carts, u.id).add(c);
		return c;
	}

	/** An order of the user in this status with one phone, as addOrder stores it. */
	public static JSONObject order(StubServer s, User u, int status, String title, double price) throws Exception {
		JSONObject g = new JSONObject().put("goods_id", 101).put("title", title).put("image", "img/act1.png")
				.put("specification", "黑色 64G").put("price", price).put("num", 1).put("service", new JSONArray());
		// The courier fee is fixed at 10, so real_price is price + 10 (1999 gives 2009.0), and
		// gold is the price truncated to an int.
		return area(s).newOrder(u.id).put("status", status).put("goods", new JSONArray().put(g)).put("name", "张三")
				.put("phone", "13800009999").put("address", "浙江省绍兴越城区解放北路1号").put("goods_price", price)
				.put("courier_fees", 10).put("real_price", price + 10).put("gold", (int) price);
	}

	/** A service a cart line offers (the goods detail screen puts them there). */
	public static void service(JSONObject line, int type, int halfyear, double price, String year, String name) throws Exception {
		// The service array is created on the first call and appended to after that.
		if (!line.has("service"))
			line.put("service", new JSONArray());
		line.getJSONArray("service").put(new JSONObject().put("id", type).put("type", type).put("halfyear", halfyear)
				.put("price", price).put("year", year).put("type_name", name));
	}

	public static Adapter adapter(ListView lv) {
		Adapter a = lv.getAdapter();
		// Unwraps a header-wrapped adapter so counts cover only the data rows, not headers or
		// footers.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static void waitRows(final ListView lv, final int n) {
		Wait.until(n + " rows", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return adapter(lv) != null && adapter(lv).getCount() == n;
			}
		});
	}

	/** The row shown for item pos, after a layout pass. */
	public static View row(ListView lv, int pos) {
		// Without a measure and layout the list has no child views; the 6000-pixel height leaves
		// room for every row a test uses.
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 6000);
		// Children are numbered from the first visible row and include headers, so with one header
		// and the list at the top, item 1 is child 2.
		return lv.getChildAt(pos + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void waitText(final View root, final int id, final String text) {
		Wait.until("\"" + text + "\"", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return text.equals(text(root, id));
			}
		});
	}

	/** Clicks the view under root that shows this text. */
	public static boolean clickText(View v, String text) {
		// Searches depth-first, clicking the first TextView in tree order whose text matches and
		// returning that click's result. If that click returns false, the search goes on.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), text))
				return true;
		}
		return false;
	}

	/** Waits until the screen's progress dialog is gone (its request answered). */
	public static void waitLoaded() {
		Wait.until("the reply", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Also true when no dialog has been shown yet, so it can return before a request
				// has begun.
				return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	/** The next activity the screen starts, waiting for it. */
	public static Intent waitStarted(final Activity a) {
		// A one-slot array lets the anonymous poll hand back the intent. Each poll takes the next
		// started intent off the queue, and the first non-null one is returned.
		final Intent[] it = new Intent[1];
		Wait.until("an activity started by " + a.getClass().getSimpleName(), new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return (it[0] = shadowOf(a).getNextStartedActivity()) != null;
			}
		});
		return it[0];
	}
}
