/*
 * Drives the cart fragment and the cart activity against the stub server held by the rule. Each
 * test logs in a fresh user and seeds cart lines through the Shop helpers, then opens the screen
 * and waits for the list to fill. It then clicks rows and menu buttons and checks both the shown
 * text and the user's cart list on the server. The host activity is kept in a field because
 * waitStarted reads the intents it starts.
 */
package com.syvezo.wall.orders;

import static com.syvezo.wall.orders.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.fragment.ShoppingCarFragment;
import com.syvezo.wall.server.OrderArea;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.OrderActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.ui.ShoppingCarActivity;
import com.syvezo.wall.ui.SubmitOrderActivity;
import com.syvezo.wall.Wait;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cart tab shows the user's cart, saves quantities, deletes lines and checks out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CartTest {
	@Rule
	public ServerRule rule = new ServerRule();

	private FragmentActivity host;

	/**
	 * Hosts ShoppingCarFragment in a bare FragmentActivity; commitNow attaches it synchronously,
	 * so its views exist when the content frame is returned.
	 */
	private View openCart() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShoppingCarFragment()).commitNow();
		return host.findViewById(android.R.id.content);
	}

	@Test
	public void cartSavesQuantitiesAndDeletesLines() throws Exception {
		User u = login(rule.server);
		cartLine(rule.server, u, 1, 101, "星耀X1", 1999, 1, "黑色 64G");
		cartLine(rule.server, u, 2, 102, "畅享Y2", 899, 2, "白色");
		View v = openCart();
		ListView lv = (ListView) v.findViewById(R.id.activity_shoppingcar_plv);
		waitRows(lv, 2);
		assertEquals("畅享Y2", text(row(lv, 1), R.id.item_car_name));
		assertEquals("小计:￥1798.0", text(row(lv, 1), R.id.item_car_price));

		// The first click turns on edit mode, the plus on row 0 lifts its quantity from 1 to 2,
		// and the second click saves. Waiting for the button to read 编辑 again means the save has
		// come back, so the server's first line must then hold sum 2.
		v.findViewById(R.id.menu_bt_right_icon).performClick(); // 编辑
		row(lv, 0).findViewById(R.id.item_shopcar_bt_jia).performClick();
		v.findViewById(R.id.menu_bt_right_icon).performClick(); // 保存
		waitText(v, R.id.menu_bt_right_icon, "编辑");
		OrderArea a = area(rule.server);
		assertEquals(2, StubServer.of(a.carts, u.id).get(0).getInt("sum"));

		v.findViewById(R.id.menu_bt_right_icon).performClick();
		// Checking one line in edit mode makes the bottom button count it, and pressing it deletes
		// that line on the server as well as in the list, leaving only goods 101.
		row(lv, 1).findViewById(R.id.item_shopcar_cb).performClick();
		assertEquals("删除（1）", text(v, R.id.repely_bt));
		v.findViewById(R.id.repely_bt).performClick();
		waitRows(lv, 1);
		assertEquals(1, StubServer.of(a.carts, u.id).size());
		assertEquals(101, StubServer.of(a.carts, u.id).get(0).getInt("goods_id"));
	}

	@Test
	public void checkoutPassesTheSelectedLinesOrRefusesNone() throws Exception {
		User u = login(rule.server);
		cartLine(rule.server, u, 1, 101, "星耀X1", 1999, 1, "黑色 64G");
		cartLine(rule.server, u, 2, 102, "畅享Y2", 899, 2, "白色");
		View v = openCart();
		ListView lv = (ListView) v.findViewById(R.id.activity_shoppingcar_plv);
		waitRows(lv, 2);
		// With no line checked, checkout is refused with a toast and no screen starts.
		v.findViewById(R.id.repely_bt).performClick();
		assertEquals("您还没有选择手机哦", Wait.toast());

		row(lv, 1).findViewById(R.id.item_shopcar_cb).performClick();
		assertEquals("合计：￥1798.0", text(v, R.id.reply_tv));
		v.findViewById(R.id.repely_bt).performClick();
		Intent it = waitStarted(host);
		assertEquals(SubmitOrderActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(it.getBooleanExtra("shopcar", false));
		List<Order> data = (List<Order>) it.getSerializableExtra("data");
		assertEquals(1, data.size());
		assertEquals(2, data.get(0).getId());

		// The edit area of a row opens the phone's detail screen, with the goods id passed as a
		// string.
		row(lv, 0).findViewById(R.id.item_shopcar_lledit0).performClick();
		it = waitStarted(host);
		assertEquals(PhoneDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("101", it.getStringExtra("id"));
	}

	@Test
	public void cartScreenOfAWebPageLinkShowsTheCart() throws Exception {
		User u = login(rule.server);
		cartLine(rule.server, u, 1, 101, "星耀X1", 1999, 1, "黑色 64G");
		// A page link carrying a shoppingCart command opens the cart activity; building it from
		// the very intent that was started checks that this intent alone is enough to show the
		// user's cart.
		OrderActivity page = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("status", -1)).setup().get();
		page.urlTo("{\"cmd\":\"shoppingCart\"}");
		Intent it = waitStarted(page);
		assertEquals(ShoppingCarActivity.class.getName(), it.getComponent().getClassName());
		ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class, it).setup().get();
		ListView lv = (ListView) cart.findViewById(R.id.activity_shoppingcar_plv);
		waitRows(lv, 1);
		assertEquals("星耀X1", text(row(lv, 0), R.id.item_car_name));
	}
}
