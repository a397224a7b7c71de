/*
 * Exercises the order list and order detail screens. Each test logs in and stores orders through
 * Shop.order, which adds a courier fee of 10 to the price. It then opens the list filtered by a
 * status extra, or the detail screen by order number, and presses the row or detail buttons. The
 * JSON objects the tests keep are the ones the server changes, so a new status is read straight
 * from them. Status 0 shows as unpaid, 2 as shipped, 3 after receipt is confirmed and 4 once
 * cancelled.
 */
package com.syvezo.wall.orders;

import static com.syvezo.wall.orders.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.OrderActivity;
import com.syvezo.wall.ui.OrderDetailsActivity;
import com.syvezo.wall.ui.ShopActivity;
import com.syvezo.wall.ui.WebViewActivity;
import com.syvezo.wall.Wait;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My orders by status, their buttons (cancel, logistics, confirm, delete) and the order details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OrderTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Opens the order list for the status extra given; with -1 the unpaid order is listed, and
	 * with 2 only the shipped one.
	 */
	private OrderActivity orders(int status) {
		return Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("status", status)).setup().get();
	}

	@Test
	public void cancelledOrderShowsAsCancelled() throws Exception {
		User u = login(rule.server);
		// The order used coupon 1, which the user holds as used (status 1), so the cancel below
		// must hand it back.
		JSONObject o = order(rule.server, u, 0, "星耀X1", 1999).put("coupon_id", 1);
		JSONObject c = new JSONObject().put("id", 1).put("status", 1);
		StubServer.of(area(rule.server).coupons, u.id).add(c);
		ListView lv = (ListView) orders(-1).findViewById(R.id.activity_order_plv);
		waitRows(lv, 1);
		assertEquals("未付款", text(row(lv, 0), R.id.item_order_tv_status));
		// On an unpaid order the first button cancels. The server sets status 4, the row's label
		// changes in place, and the coupon's status returns to 0.
		row(lv, 0).findViewById(R.id.item_order_bt1).performClick();
		Wait.toast("订单取消成功");
		assertEquals(4, o.getInt("status"));
		assertEquals("已取消", text(row(lv, 0), R.id.item_order_tv_status));
		assertEquals(0, c.getInt("status")); // the coupon comes back
	}

	@Test
	public void shippedTabTracksConfirmsAndDeletes() throws Exception {
		User u = login(rule.server);
		order(rule.server, u, 0, "畅享Y2", 899);
		JSONObject o = order(rule.server, u, 2, "星耀X1", 1999).put("courier_code", "shunfeng").put("courier_number", "SF1234567890");
		OrderActivity a = orders(2);
		ListView lv = (ListView) a.findViewById(R.id.activity_order_plv);
		waitRows(lv, 1);
		assertEquals("星耀X1", text(row(lv, 0), R.id.item_order_tv_title));
		// The logistics button opens a web view of type 2 whose url names the order's id under
		// mexpress.
		row(lv, 0).findViewById(R.id.item_order_bt1).performClick(); // 查看物流
		Intent web = waitStarted(a);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(2, web.getIntExtra("type", 0));
		assertEquals(HttpDataManager.HTTP_URL + "/mexpress/" + o.getInt("id") + ".html?source=1", web.getStringExtra("url"));
		// the page tells the order's courier, its number and the order's status; an order nobody has has no page
		HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra("url")).openConnection();
		String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("快递公司：shunfeng") && html.contains("运单号：SF1234567890") && html.contains("订单状态：已发货"));
		page = (HttpURLConnection) new URL(HttpDataManager.HTTP_URL + "/mexpress/99.html?source=1").openConnection();
		assertEquals(404, page.getResponseCode());

		// The second button confirms receipt, setting status 3. After that the same button deletes
		// the order, which empties this tab and leaves only the unpaid order on the server.
		row(lv, 0).findViewById(R.id.item_order_bt2).performClick(); // 确认收货
		Wait.toast("已确认收货");
		assertEquals(3, o.getInt("status"));
		assertEquals("交易成功", text(row(lv, 0), R.id.item_order_tv_status));
		row(lv, 0).findViewById(R.id.item_order_bt2).performClick(); // 删除订单
		waitRows(lv, 0);
		assertEquals(1, area(rule.server).orders.size());
	}

	@Test
	public void detailsShowTheOrderAndCancelIt() throws Exception {
		User u = login(rule.server);
		JSONObject o = order(rule.server, u, 0, "星耀X1", 1999).put("receipt_title", "越城科技有限公司");
		OrderActivity a = orders(-1);
		ListView lv = (ListView) a.findViewById(R.id.activity_order_plv);
		waitRows(lv, 1);
		row(lv, 0).findViewById(R.id.item_order_ll).performClick();
		// Tapping the row body starts the detail screen for a result with request code 200;
		// forResult checks that and returns the intent to build the screen from.
		Intent it = forResult(a, 200, OrderDetailsActivity.class);
		OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, it).setup().get();
		View v = d.getWindow().getDecorView();
		waitText(v, R.id.activity_orderdetails_tv_status, "未付款");
		assertEquals("星耀X1", text(v, R.id.item_car_name));
		assertEquals("浙江省绍兴越城区解放北路1号", text(v, R.id.activity_orderdetails_tv_address));
		assertEquals("越城科技有限公司", text(v, R.id.activity_orderdetails_tv_invoice));
		// The paid amount is the price plus the courier fee: 1999 + 10 = 2009.0.
		assertEquals("实付款￥2009.0", text(v, R.id.activity_orderdetails_tv_real_price));

		v.findViewById(R.id.activity_orderdetails_bt1).performClick(); // 取消订单
		Wait.toast("订单取消成功");
		assertEquals(4, o.getInt("status"));
		// After cancelling, the detail screen sets RESULT_OK with the new status 4 in its result
		// intent.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals(4, shadowOf(d).getResultIntent().getIntExtra("status", 0));
	}

	@Test
	public void pickupOrderOpensItsStoreAndHasNoLogistics() throws Exception {
		User u = login(rule.server);
		// A pickup order (delivery 1) at store 2 has no receiver name or phone. The screen shows
		// the store name instead, labels the shipped status as awaiting pickup, and hides the
		// first button.
		JSONObject o = order(rule.server, u, 2, "星耀X1", 1999).put("delivery", 1).put("dept_id", 2).put("name", "").put("phone", "");
		OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class,
				new Intent().putExtra("order_number", o.getString("order_number"))).setup().get();
		View v = d.getWindow().getDecorView();
		waitText(v, R.id.activity_orderdetails_tv_status, "待提货");
		assertEquals("柯桥万达店", text(v, R.id.activity_orderdetails_tv_name));
		assertEquals(View.GONE, v.findViewById(R.id.activity_orderdetails_bt1).getVisibility());
		// The top row opens that store's screen, passing its id and name.
		v.findViewById(R.id.activity_orderdetails_ll_top).performClick();
		Intent shop = waitStarted(d);
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(2, shop.getIntExtra("id", 0));
		assertEquals("柯桥万达店", shop.getStringExtra("title"));
	}
}
