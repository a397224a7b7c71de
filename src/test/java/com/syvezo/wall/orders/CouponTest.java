/*
 * Covers the coupon list, its rules page and the claim screen. For the list, held coupons are
 * copied from the server's seed coupon list into the user's list in the orders area, each with a
 * chosen status, before the screen is built. The claim test starts from an empty list and reads
 * back what the server stored.
 */
package com.syvezo.wall.orders;

import static com.syvezo.wall.orders.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.Coupon;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.CouponTextActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.MineCouponActivity;
import com.syvezo.wall.ui.TakeCouponActivity;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.Wait;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My coupons (usable, used or expired), the rules page, and claiming a coupon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CouponTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Coupon ids are 1-based positions in the seed array, so id 2 reads index 1. The copy through
	 * toString keeps the put of status off the seed object.
	 */
	private void hold(User u, int id, int status) throws Exception {
		JSONObject c = rule.server.data("orders").getJSONArray("coupons").getJSONObject(id - 1);
		StubServer.of(area(rule.server).coupons, u.id).add(new JSONObject(c.toString()).put("status", status));
	}

	@Test
	public void tabsSplitUsableFromUsedAndExpiredAndTheRulesOpen() throws Exception {
		User u = login(rule.server);
		hold(u, 1, 0);
		hold(u, 2, 1);
		// Coupon 3 has status 0 like coupon 1, but its end date has passed, so it goes to the
		// second tab marked expired rather than the usable one.
		hold(u, 3, 0); // past its end date
		MineCouponActivity a = Robolectric.buildActivity(MineCouponActivity.class, new Intent()).setup().get();
		ListView usable = (ListView) a.findViewById(R.id.activity_mine_coupon_plv1);
		waitRows(usable, 1);
		assertEquals("￥50", text(row(usable, 0), R.id.item_mine_coupon_tv_money));
		// The second tab lists both the used and the expired coupon, each with its end date and
		// the reason it can no longer be used.
		a.findViewById(R.id.activity_mine_coupon_bt2).performClick();
		ListView other = (ListView) a.findViewById(R.id.activity_mine_coupon_plv2);
		waitRows(other, 2);
		assertEquals("失效日期：2099-12-31（已使用）", text(row(other, 0), R.id.item_mine_coupon_tv_endtime));
		assertEquals("失效日期：2015-12-31（已过期）", text(row(other, 1), R.id.item_mine_coupon_tv_endtime));

		a.findViewById(R.id.menu_bt_right_icon).performClick();
		Intent it = waitStarted(a);
		assertEquals(CouponTextActivity.class.getName(), it.getComponent().getClassName());
		CouponTextActivity rules = Robolectric.buildActivity(CouponTextActivity.class, it).setup().get();
		assertEquals("使用规则", text(rules.getWindow().getDecorView(), R.id.menu_tv_title));
		// The rules text sits in the first child of the page container; that child's fourth view
		// (index 3) must show the string resource coupon_info3.
		ViewGroup page = (ViewGroup) ((ViewGroup) rules.findViewById(R.id.acbuwa_page)).getChildAt(0);
		assertEquals(rules.getString(R.string.coupon_info3), ((TextView) page.getChildAt(3)).getText().toString());
	}

	@Test
	public void claimingACouponGivesItOnce() throws Exception {
		User u = login(rule.server);
		Coupon c = new Coupon(2, "手机专享", "限指定手机", 100, "2016-01-01", "2099-12-31", 0);
		TakeCouponActivity a = Robolectric.buildActivity(TakeCouponActivity.class, new Intent().putExtra("data", c)).setup().get();
		assertEquals("有效期至：2099-12-31", text(a.getWindow().getDecorView(), R.id.activity_take_coupon_tv_endtime));
		a.findViewById(R.id.activity_take_coupon_iv_take).performClick();
		// waitLoaded returns once the progress dialog is gone, so the claim reply has been handled
		// before the held list is read.
		waitLoaded();
		List<JSONObject> held = StubServer.of(area(rule.server).coupons, u.id);
		assertEquals(1, held.size());
		assertEquals(0, held.get(0).getInt("status"));
		// A second claim of the same coupon is refused with a toast and adds nothing.
		a.findViewById(R.id.activity_take_coupon_iv_take).performClick();
		Wait.toast("您已领取过该优惠券");
		assertEquals(1, held.size());

		// An empty user id counts as logged out, so the claim now opens the login screen with the
		// NO flag set.
		Utils.id = "";
		a.findViewById(R.id.activity_take_coupon_iv_take).performClick();
		Intent login = waitStarted(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("NO", false));
	}
}
