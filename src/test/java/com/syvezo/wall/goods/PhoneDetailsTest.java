/*
 * Exercises the goods details screen: each test opens PhoneDetailsActivity, from a list click or
 * from an id extra, and waits until the goods name is shown. It then clicks specs, services,
 * buttons, tabs or dialogs and checks the started Intent, the shown text, or the server's cart and
 * reservation records read through Session.goods. Tests that need a user call Session.login before
 * opening the screen, while the logged-out test calls no login at all. Results that come back
 * later are awaited with Wait.until, and ShadowDialog supplies the latest dialog for the
 * reservation, pack and promise checks.
 */
package com.syvezo.wall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.server.GoodsArea;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.GoodsListActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.ui.ShoppingCarActivity;
import com.syvezo.wall.ui.SubmitOrderActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The goods details: add to the cart, buy now, reserve, and the details' tabs and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PhoneDetailsTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/** The details screen of a goods, loaded. */
	static PhoneDetailsActivity open(Intent it) {
		// setup() takes the activity through create, start and resume; shown then blocks until the
		// name is filled, so callers always get a loaded screen.
		PhoneDetailsActivity a = Robolectric.buildActivity(PhoneDetailsActivity.class, it).setup().get();
		Session.shown("the goods", (TextView) a.findViewById(R.id.activity_phone_details_name));
		return a;
	}

	static PhoneDetailsActivity open(String id) {
		// The goods id is passed as a string extra, for example "4".
		return open(new Intent().putExtra("id", id));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(PhoneDetailsActivity a, int id) {
		// Searches from the decor view, so views anywhere in the window are found.
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void chosenSpecServiceAndNumberGoIntoTheServersCart() {
		// Login happens before the screen opens, and the returned user's id is the key of the
		// server's cart checked at the end.
		final User u = Session.login(rule);
		// cate -1 is the same value a keyword search passes to this list.
		GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, new Intent().putExtra("cate", -1)).setup().get();
		ListView plv = (ListView) list.findViewById(R.id.activity_goods_list_plv);
		// rows compares the adapter's full count, so the 1 + 4 + 1 includes the rows around the
		// four goods.
		Session.rows("the goods", plv, 1 + 4 + 1);
		Session.click(plv, 4);
		PhoneDetailsActivity a = open(shadowOf(list).getNextStartedActivity());
		assertEquals("华为 Mate 新品", text(a, R.id.activity_phone_details_name));
		// ￥3999.0 is the default spec's price; picking the second spec below raises it to ￥4599.0.
		assertEquals("￥3999.0", text(a, R.id.activity_phone_details_price));

		RadioGroup specs = (RadioGroup) a.findViewById(R.id.activity_phone_details_rg);
		assertEquals(2, specs.getChildCount());
		specs.getChildAt(1).performClick();
		assertEquals("￥4599.0", text(a, R.id.activity_phone_details_price));
		assertEquals("已选：曜金黑 512G", text(a, R.id.activity_phone_details_tv_spe));
		LinearLayout services = (LinearLayout) a.findViewById(R.id.activity_phone_details_ll_service);
		// Of the three service check boxes, only the one whose label contains 碎屏险 is ticked, so
		// the cart row ends up with exactly one service.
		assertEquals(3, services.getChildCount());
		for (int i = 0; i < services.getChildCount(); i++) {
			if (((CheckBox) services.getChildAt(i)).getText().toString().contains("碎屏险")) {
				services.getChildAt(i).performClick();
			}
		}
		((EditText) a.findViewById(R.id.activity_phone_details_buynum)).setText("2");
		a.findViewById(R.id.activity_phone_details_bt_car).performClick();

		final TextView badge = (TextView) a.findViewById(R.id.activity_phone_details_tv_carsum);
		// The badge is polled until it becomes visible, and only then is its count read.
		Wait.until("the cart count", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return badge.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("2", badge.getText().toString());
		// carts is keyed by user id; a single row means the two items went in as one line with sum
		// 2.
		List<JSONObject> cart = Session.goods(rule).carts.get(u.id);
		assertEquals(1, cart.size());
		JSONObject row = cart.get(0);
		assertEquals(4, row.optInt("goods_id"));
		assertEquals("曜金黑 512G", row.optString("spec"));
		assertEquals(2, row.optInt("sum"));
		// The row keeps the chosen spec's 4599.0 rather than the default 3999.0.
		assertEquals(4599.0, row.optDouble("price"), 0);
		// Service id 3 is the 碎屏险 service ticked above.
		assertEquals(3, row.optJSONArray("service").optJSONObject(0).optInt("id"));
	}

	@Test
	public void loggedOutTheCartBuyAndFavouriteAskForTheLogin() {
		// No Session.login here, so every guarded action should redirect to login.
		PhoneDetailsActivity a = open("4");
		// Cart, buy and the favourite icon are clicked in turn, and each click must start
		// LoginActivity with NO set to true; each Intent is taken off the stack before the next
		// click.
		for (int id : new int[] { R.id.activity_phone_details_bt_car, R.id.activity_phone_details_bt_buy, R.id.activity_phone_details_tv_icon }) {
			a.findViewById(id).performClick();
			Intent it = shadowOf(a).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
			assertTrue(it.getBooleanExtra("NO", false));
		}
		// Nothing reached the server: no cart rows and no favourites.
		assertTrue(Session.goods(rule).carts.isEmpty());
		assertTrue(Session.goods(rule).attention.isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void buyNowHandsTheChosenLineToTheOrderAndTheCartOpens() {
		Session.login(rule);
		PhoneDetailsActivity a = open("4");
		// No spec is picked, so the order line takes the default spec 雅川青 256G, count 1 and price
		// 3999.0.
		a.findViewById(R.id.activity_phone_details_bt_buy).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), it.getComponent().getClassName());
		// The extra is read with a default of true, so false shows the activity marked this as a
		// direct buy, not a cart checkout.
		assertFalse(it.getBooleanExtra("shopcar", true));
		// data arrives as a serializable List<Order>, hence the unchecked cast the method allows.
		List<Order> data = (List<Order>) it.getSerializableExtra("data");
		assertEquals(1, data.size());
		Order o = data.get(0);
		assertEquals(4, o.getGood_id());
		assertEquals("雅川青 256G", o.getSpe());
		assertEquals(1, o.getSum());
		assertEquals(3999.0, o.getTotal_price(), 0);

		a.findViewById(R.id.activity_phone_details_tv_shoppingcar).performClick();
		assertEquals(ShoppingCarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void preOrderGoodsIsReservedOnce() {
		final User u = Session.login(rule);
		// Goods 12 is sold by reservation: its buy button reads 立即预约 instead of a buy label.
		PhoneDetailsActivity a = open("12");
		View reserve = a.findViewById(R.id.activity_phone_details_bt_buy);
		assertEquals("立即预约", ((TextView) reserve).getText().toString());
		reserve.performClick();
		final GoodsArea goods = Session.goods(rule);
		// The confirmation dialog appears only after the server answers, so the wait looks for
		// dialog_yuyue_tv in the latest dialog.
		Wait.until("the reservation", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yuyue_tv) != null;
			}
		});
		assertEquals(1, goods.subscribes.get(u.id).size());
		assertEquals("预约成功，开售时将第一时间通知您", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_yuyue_tv));

		// On the second tap, the dialog shown right after the click is kept, and the wait lasts
		// until it stops showing.
		reserve.performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		Wait.until("the refusal", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !progress.isShowing();
			}
		});
		// The repeat is refused with a toast, and the server still holds a single reservation for
		// this user.
		assertEquals("您已预约过该商品", Wait.toast());
		assertEquals(1, goods.subscribes.get(u.id).size());
	}

	@Test
	public void tabsAndDialogsShowTheGoodsParamsPackAndPromises() {
		PhoneDetailsActivity a = open("4");
		// The main looper is idled so the tab's pending work runs and the parameter list is filled
		// before it is read.
		a.findViewById(R.id.activity_phone_details_tv_tab3).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView params = (ListView) a.findViewById(R.id.activity_phone_detal_more_lv);
		String all = "";
		// Joins every pair as key=value; into one string; a group heading has an empty key, which
		// is why the text starts with =基本参数;.
		for (int i = 0; i < params.getAdapter().getCount(); i++) {
			Goods.CanShu c = (Goods.CanShu) params.getAdapter().getItem(i);
			all += c.getKey() + "=" + c.getValue() + ";";
		}
		assertTrue(all, all.startsWith("=基本参数;") && all.contains("品牌=华为;") && all.contains("网络=5G;"));

		a.findViewById(R.id.activity_phone_details_tv_baozhuang).performClick();
		assertEquals("手机×1、充电器×1、数据线×1、说明书×1",
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_notice_tv_content));
		a.findViewById(R.id.activity_phone_details_tv_server).performClick();
		// The promise list is found in the dialog that the service row opened.
		ListView promises = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_phonedetails_lv);
		assertEquals(3, promises.getAdapter().getCount());
		assertEquals("正品行货", ((Goods.Promotion) promises.getAdapter().getItem(0)).getName());
	}

	@Test
	public void vipGoodsShowTheMemberPrice() {
		// With ISVIPGOODS true, the market price field shows the member price ￥5799.0, while the
		// price field keeps ￥5999.0.
		PhoneDetailsActivity a = open(new Intent().putExtra("id", "7").putExtra("ISVIPGOODS", true));
		assertEquals("会员价：￥5799.0", text(a, R.id.activity_phone_details_market_price));
		assertEquals("￥5999.0", text(a, R.id.activity_phone_details_price));
	}
}
