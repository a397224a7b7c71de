/*
 * Covers the VIP screen. It shows the balance and remaining member days, opens the member services
 * list and the rules page, and its grid leads to member pages. The grid items used are index 1
 * (screen film, members only), index 2 (member goods) and index 4 (a discount web page). The
 * member goods test follows a phone from the goods grid to its detail page and checks which price
 * is charged there.
 */
package com.syvezo.wall.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.adapter.UserServiceAdapter;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.ui.TieMoActivity;
import com.syvezo.wall.ui.VIPActivity;
import com.syvezo.wall.ui.VIPDetailsActivity;
import com.syvezo.wall.ui.VipPhoneActivity;
import com.syvezo.wall.ui.WebVIPActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VIP zone and its member pages, member goods. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void memberSeesTermServicesAndRules() {
		// 80 coins and 30 member days are shown as two-line labels, each with a newline between
		// caption and value.
		Session.login(rule, "13900000001", 80, 30);
		VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
		assertEquals("金币\n80", ((TextView) vip.findViewById(R.id.activity_vip_tv_coin)).getText().toString());
		assertEquals("会员期限\n30天", ((TextView) vip.findViewById(R.id.activity_vip_tv_time)).getText().toString());

		vip.findViewById(R.id.activity_vip_iv_vip).performClick();
		Intent it = shadowOf(vip).getNextStartedActivity();
		assertEquals(VIPDetailsActivity.class.getName(), it.getComponent().getClassName());
		VIPDetailsActivity details = Robolectric.buildActivity(VIPDetailsActivity.class, it).setup().get();
		final ListView lv = (ListView) details.findViewById(R.id.activity_vipdetails_lv);
		// The services list is swapped in after a load, so the test waits until the wrapped
		// adapter is a UserServiceAdapter before reading it.
		Wait.until("the member services", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return lv.getAdapter() instanceof HeaderViewListAdapter
						&& ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof UserServiceAdapter;
			}
		});
		UserServiceAdapter services = (UserServiceAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Three services are listed, and the free screen-film service is the second, at index 1.
		assertEquals(3, services.getCount());
		assertEquals("免费贴膜", services.getItem(1).getTitle());

		// The title bar's right icon opens the rules page, which is WebVIPActivity with the
		// server's vip/0.html.
		vip.findViewById(R.id.menu_bt_right_icon).performClick();
		it = shadowOf(vip).getNextStartedActivity();
		assertEquals(WebVIPActivity.class.getName(), it.getComponent().getClassName());
		WebVIPActivity rules = Robolectric.buildActivity(WebVIPActivity.class, it).setup().get();
		assertEquals("会员说明", ((TextView) rules.findViewById(R.id.menu_tv_title)).getText().toString());
		assertEquals(rule.server.url("vip/0.html"), shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());

		GridView gv = (GridView) vip.findViewById(R.id.activity_vip_gv);
		// Grid item 4 starts WebVIPActivity with type 1. Type 1 loads vip/1.html under the
		// discount title.
		gv.performItemClick(gv.getChildAt(4), 4, 4);
		it = shadowOf(vip).getNextStartedActivity();
		assertEquals(1, it.getIntExtra("type", 0));
		WebVIPActivity discount = Robolectric.buildActivity(WebVIPActivity.class, it).setup().get();
		assertEquals("过保折扣", ((TextView) discount.findViewById(R.id.menu_tv_title)).getText().toString());
		assertEquals(rule.server.url("vip/1.html"), shadowOf((WebView) discount.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void nonMemberIsHeldBackFromTheGrid() {
		Session.login(rule, "13900000002", 0, 0);
		VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
		assertEquals("会员期限\n0天", ((TextView) vip.findViewById(R.id.activity_vip_tv_time)).getText().toString());
		GridView gv = (GridView) vip.findViewById(R.id.activity_vip_gv);
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		assertNull(shadowOf(vip).getNextStartedActivity());
		assertEquals("您目前不是会员,不能享受此服务", Wait.toast());

		// Logging in again replaces the session, so a freshly built VIPActivity reflects the new
		// user.
		Session.login(rule, "13900000003", 0, 10);
		vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
		gv = (GridView) vip.findViewById(R.id.activity_vip_gv);
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		assertEquals(TieMoActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void memberGoodsOpenTheirDetails() {
		Session.login(rule, "13900000004", 0, 30);
		VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
		GridView grid = (GridView) vip.findViewById(R.id.activity_vip_gv);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent it = shadowOf(vip).getNextStartedActivity();
		VipPhoneActivity goods = Robolectric.buildActivity(VipPhoneActivity.class, it).setup().get();
		final GridView phones = (GridView) goods.findViewById(R.id.activity_vip_goods_gv1);
		Wait.until("the member phones", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return phones.getAdapter().getCount() > 0;
			}
		});
		Goods g = (Goods) phones.getAdapter().getItem(0);
		// For member goods, getMarketPrice is the lower of the two prices. The detail page below
		// treats it as the member price.
		assertTrue(g.getMarketPrice() < g.getPrice());

		// The other-goods button shows the second grid, and the phone button switches back before
		// the first grid is clicked.
		goods.findViewById(R.id.activity_vip_goods_bt_other).performClick();
		assertEquals(View.VISIBLE, goods.findViewById(R.id.activity_vip_goods_gv2).getVisibility());
		goods.findViewById(R.id.activity_vip_goods_bt_phone).performClick();
		// The item click is made with a null view, so the listener here needs only the position.
		phones.performItemClick(null, 0, 0);
		it = shadowOf(goods).getNextStartedActivity();
		assertEquals(PhoneDetailsActivity.class.getName(), it.getComponent().getClassName());
		// The goods id travels as a String extra, together with ISVIPGOODS set to true.
		assertEquals(String.valueOf(g.getId()), it.getStringExtra("id"));
		assertTrue(it.getBooleanExtra("ISVIPGOODS", false));

		// Titled with the model; a member pays the member price and sees the regular one below it.
		final PhoneDetailsActivity details = Robolectric.buildActivity(PhoneDetailsActivity.class, it).setup().get();
		assertEquals(g.getPhone(), ((TextView) details.findViewById(R.id.menu_tv_title)).getText().toString());
		// The page shows getPrice under the original-price label and getMarketPrice as the charged
		// price. Both texts are filled after a load, hence the wait.
		final String regular = "原价：￥" + g.getPrice();
		Wait.until("the prices", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return regular.equals(((TextView) details.findViewById(R.id.activity_phone_details_market_price)).getText().toString());
			}
		});
		assertEquals("￥" + g.getMarketPrice(), ((TextView) details.findViewById(R.id.activity_phone_details_price)).getText().toString());
	}
}
