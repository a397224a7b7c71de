/*
 * Exercises SubmitOrderActivity against rule.server. checkout() logs a user in, puts one phone
 * with a 199 service in that user's cart, ticks and submits it in ShoppingCarFragment, and builds
 * the order screen from the intent the cart started. Tests then read totals off the screen and
 * drive child screens by capturing the request intent with forResult and feeding a result back
 * with receiveResult. After submitting, they inspect the order the server stored in its OrderArea.
 * The field u is set by checkout() and read by address(), so address() must come after a checkout.
 */
package com.syvezo.wall.orders;

import static com.syvezo.wall.orders.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.fragment.ShoppingCarFragment;
import com.syvezo.wall.server.OrderArea;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.CouponActivity;
import com.syvezo.wall.ui.OrderActivity;
import com.syvezo.wall.ui.PayActivity;
import com.syvezo.wall.ui.SetUserinfoActivity;
import com.syvezo.wall.ui.ShopListActivity;
import com.syvezo.wall.ui.SubmitOrderActivity;
import com.syvezo.wall.Wait;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Confirming an order from the cart, with delivery or pickup, a coupon and an invoice title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SubmitOrderTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Set by checkout(); address() stores under u.id, so it fails if called first.
	 */
	private User u;

	/** The user's cart with one phone and its insurance, checked out from the cart tab. */
	private SubmitOrderActivity checkout() throws Exception {
		// Goods 101 at 1999 plus the 199 service gives the 2198.0 pickup total asserted below.
		return checkout(101, 1999);
	}

	private SubmitOrderActivity checkout(int goodsId, double price) throws Exception {
		u = login(rule.server);
		// One cart line of quantity 1, with a service priced 199 attached to it on the server.
		service(cartLine(rule.server, u, 1, goodsId, "星耀X1", price, 1, "黑色 64G"), 1, 0, 199, "一年", "碎屏险");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment synchronously, so its list exists before waitRows polls it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShoppingCarFragment()).commitNow();
		waitRows((ListView) host.findViewById(R.id.activity_shoppingcar_plv), 1);
		host.findViewById(R.id.reply_cb).performClick();
		// Ticking the checkbox and pressing the settle button makes the cart start
		// SubmitOrderActivity; waitStarted returns that intent.
		host.findViewById(R.id.repely_bt).performClick();
		return Robolectric.buildActivity(SubmitOrderActivity.class, waitStarted(host)).setup().get();
	}

	private void address(String name) throws Exception {
		// Writes a default address (in_common 1, id 50) straight into the server; a screen that
		// has already loaded does not see it until it loads again.
		StubServer.of(area(rule.server).addresses, u.id).add(new JSONObject().put("id", 50).put("in_common", 1).put("name", name)
				.put("phone", "13800009999").put("address", "解放北路1号").put("province_id", "001011").put("city_id", "001011006")
				.put("district_id", "001011006001").put("province_name", "浙江省").put("city_name", "绍兴").put("district_name", "越城区"));
	}

	@Test
	public void orderFromTheCartIsStoredAndListedWithItsGoods() throws Exception {
		SubmitOrderActivity so = checkout();
		address("张三");
		so.finish();
		// The address was added after the first load, so the screen is finished and rebuilt from
		// its own intent to fetch it.
		so = Robolectric.buildActivity(SubmitOrderActivity.class, so.getIntent()).setup().get();
		waitText(so.getWindow().getDecorView(), R.id.activity_submitorder_tv_name, "张三");
		View v = so.getWindow().getDecorView();
		// The address line joins province, city and district names with the street.
		assertEquals("浙江省绍兴越城区解放北路1号", text(v, R.id.activity_submitorder_tv_address));
		// Delivery gives 2208.0, which is 10 more than the 2198.0 pickup total (1999 + 199) of the
		// next test.
		assertEquals("总计：￥2208.0", text(v, R.id.reply_tv));
		v.findViewById(R.id.repely_bt).performClick();
		Intent pay = waitStarted(so);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The price reaches PayActivity as a string.
		assertEquals("2208.0", pay.getStringExtra("Price"));

		OrderArea a = area(rule.server);
		JSONObject o = a.orders.get(0);
		// The stored order carries the same number that was handed to the pay screen.
		assertEquals(pay.getStringExtra("Order_number"), o.getString("order_number"));
		assertEquals(2208.0, o.getDouble("real_price"), 0);
		assertEquals("张三", o.getString("name"));
		assertEquals("碎屏险", o.getJSONArray("goods").getJSONObject(0).getJSONArray("service").getJSONObject(0).getString("type_name"));
		// Submitting emptied the user's cart on the server.
		assertEquals(0, StubServer.of(a.carts, u.id).size());

		// Built with status -1, the list is expected to show this single unpaid order.
		OrderActivity list = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("status", -1)).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.activity_order_plv);
		waitRows(lv, 1);
		assertEquals("星耀X1", text(row(lv, 0), R.id.item_order_tv_title));
		assertEquals("未付款", text(row(lv, 0), R.id.item_order_tv_status));
		assertEquals("￥2208.0", text(row(lv, 0), R.id.item_order_tv_total));
	}

	@Test
	public void pickupAtTheNearestStoreWithAnInvoiceTitle() throws Exception {
		SubmitOrderActivity so = checkout();
		View v = so.getWindow().getDecorView();
		// Switching to pickup drops the total from 2208.0 to 2198.0, the goods plus the service.
		v.findViewById(R.id.activity_submit_order_ll_ziti).performClick();
		assertEquals("总计：￥2198.0", text(v, R.id.reply_tv));
		v.findViewById(R.id.repely_bt).performClick();
		// Pickup without a chosen store is refused with a toast, and no pay screen starts.
		assertEquals("请选择线下门店", Wait.toast());

		v.findViewById(R.id.activity_submitorder_ll1).performClick();
		// Request code 3000 opens ShopListActivity; the captured intent is needed later to route
		// the result back.
		Intent it = forResult(so, 3000, ShopListActivity.class);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(30.079);
		l.setLongitude(120.49);
		// The fix is set before ShopListActivity is built, and row 0 is expected to be the nearer
		// of the two stores.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
		ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, it).setup().get();
		ListView lv = (ListView) shops.findViewById(R.id.activity_shop_lv);
		waitRows(lv, 2);
		assertEquals("柯桥万达店", text(row(lv, 0), R.id.item_shop_tv_name));
		lv.performItemClick(row(lv, 0), 0, 0);
		// Hands the shop list's result back to the order screen under the same request.
		shadowOf(so).receiveResult(it, Activity.RESULT_OK, shadowOf(shops).getResultIntent());
		assertEquals("柯桥万达店", text(v, R.id.activity_submitorder_tv_name));

		v.findViewById(R.id.activity_submitorder_ll_invoice_taitou).performClick();
		it = forResult(so, 1745, SetUserinfoActivity.class);
		// The invoice title is edited in SetUserinfoActivity with type 5; its result is supplied
		// directly as the value extra instead of building that screen.
		assertEquals(5, it.getIntExtra("type", 0));
		shadowOf(so).receiveResult(it, Activity.RESULT_OK, new Intent().putExtra("value", "越城科技有限公司"));

		v.findViewById(R.id.repely_bt).performClick();
		waitStarted(so);
		JSONObject o = area(rule.server).orders.get(0);
		// delivery 1 for pickup, dept_id 2 for the store picked from the list, and no delivery
		// charge in real_price.
		assertEquals(1, o.getInt("delivery"));
		assertEquals(2, o.getInt("dept_id"));
		assertEquals(2198.0, o.getDouble("real_price"), 0);
		assertEquals("越城科技有限公司", o.getString("receipt_title"));
	}

	@Test
	public void couponChosenForTheOrderIsTakenOff() throws Exception {
		// goods 4, a phone that coupon 2 (手机专享, from 2000) is for
		SubmitOrderActivity so = checkout(4, 3999);
		address("张三");
		OrderArea a = area(rule.server);
		for (int id : new int[] { 1, 2 }) {
			// Each seed coupon is copied through a JSON string, so setting status 0 changes only
			// the user's copy and leaves rule.server's data untouched.
			JSONObject c = new JSONObject(rule.server.data("orders").getJSONArray("coupons").getJSONObject(id - 1).toString());
			StubServer.of(a.coupons, u.id).add(c.put("status", 0));
		}
		View v = so.getWindow().getDecorView();
		v.findViewById(R.id.repely_bt).performClick();
		// The screen loaded before address() ran, so it still has no address and refuses to
		// submit.
		assertEquals("请填写收货地址", Wait.toast());

		v.findViewById(R.id.activity_submit_order_ll_coupon).performClick();
		// Request code 2002 opens CouponActivity with the order's details in the captured intent.
		Intent it = forResult(so, 2002, CouponActivity.class);
		CouponActivity ca = Robolectric.buildActivity(CouponActivity.class, it).setup().get();
		ListView lv = (ListView) ca.findViewById(R.id.activity_coupon_lv);
		waitRows(lv, 2);
		// a first choice changed to another keeps the second
		row(lv, 0).findViewById(R.id.item_coupon_cb).performClick();
		row(lv, 1).findViewById(R.id.item_coupon_cb).performClick();
		assertTrue(((CheckBox) row(lv, 1).findViewById(R.id.item_coupon_cb)).isChecked());
		// The right title button returns the checked coupon as the activity's result.
		ca.findViewById(R.id.menu_bt_right_icon).performClick();
		shadowOf(so).receiveResult(it, Activity.RESULT_OK, shadowOf(ca).getResultIntent());
		assertEquals("￥100", text(v, R.id.activity_submit_order_tv_coupon));
		// 3999 + 199 + 10 delivery = 4208, less the 100 coupon, gives 4108.0.
		assertEquals("总计：￥4108.0", text(v, R.id.reply_tv));
	}
}
