/*
 * Exercises the address list and address form against the server's address lists, which are kept
 * per user. saved() reads the logged-in user's list through StubServer.of and Shop's area helper.
 * Seeded records mark only the first as the default with in_common 1. Tests pass from
 * AddressesActivity to AddressActivity by taking the intent started for a result with
 * Shop.forResult, and hand results back with receiveResult. The region picker is driven by real
 * touch drags on its WheelView.
 */
package com.syvezo.wall.orders;

import static com.syvezo.wall.orders.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.AddressActivity;
import com.syvezo.wall.ui.AddressesActivity;
import com.syvezo.wall.view.widget.WheelView;
import com.syvezo.wall.Wait;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The delivery addresses (list, add with the region wheels, default, delete, pick). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AddressTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Set by each test's login before saved() or seed is used, since both find the list by u.id.
	 */
	private User u;

	private List<JSONObject> saved() {
		return StubServer.of(area(rule.server).addresses, u.id);
	}

	private void seed(int n) throws Exception {
		for (int i = 1; i <= n; i++) {
			// The phone is "1380000000" + (i % 10), so record 10 ends in 0 rather than 10 and
			// every number stays 11 digits; record 2 gets 13800000002.
			saved().add(new JSONObject().put("id", 100 + i).put("in_common", i == 1 ? 1 : 0).put("name", "收件人" + i)
					.put("phone", "1380000000" + (i % 10)).put("address", "解放北路" + i + "号").put("province_id", "001011")
					.put("city_id", "001011006").put("district_id", "001011006001").put("province_name", "浙江省")
					.put("city_name", "绍兴").put("district_name", "越城区"));
		}
	}

	/** Drags the picker's wheel up by one row and lets it settle. */
	private void turnOneRow(AddressActivity ad, int wheel) {
		// The wheel is in the latest popup window's content, not among the activity's views.
		WheelView w = (WheelView) shadowOf(ad.getApplication()).getLatestPopupWindow().getContentView().findViewById(wheel);
		// Idling first gives the wheel its size before the drag coordinates are computed from it.
		shadowOf(Looper.getMainLooper()).idle();
		float x = w.getWidth() / 2f, y = w.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			w.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - w.getHeight() / 5f * i / 10, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - w.getHeight() / 5f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void addressAddedWithTheWheelsIsListedAndPicked() throws Exception {
		u = login(rule.server);
		AddressesActivity list = Robolectric.buildActivity(AddressesActivity.class, new Intent()).setup().get();
		waitLoaded();
		list.findViewById(R.id.activity_address_ll_add).performClick();
		// Add opens the form for a result with request code 21.
		Intent it = forResult(list, 21, AddressActivity.class);
		AddressActivity ad = Robolectric.buildActivity(AddressActivity.class, it).setup().get();
		waitLoaded();

		ad.findViewById(R.id.activity_address_ll_city).performClick();
		turnOneRow(ad, R.id.pop_wv_dis);
		// One row on the district wheel changes the region text to the next district of the same
		// province and city.
		assertEquals("浙江省绍兴柯桥区", text(ad.getWindow().getDecorView(), R.id.activity_address_et_city));

		((EditText) ad.findViewById(R.id.activity_address_et_name)).setText("李四");
		((EditText) ad.findViewById(R.id.activity_address_et_phone)).setText("13900001111");
		((EditText) ad.findViewById(R.id.activity_address_et_address)).setText("笛扬路12号");
		ad.findViewById(R.id.menu_bt_right_icon).performClick();
		Wait.toast("保存成功");
		assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
		JSONObject a = saved().get(0);
		assertEquals("柯桥区", a.getString("district_name"));
		// The first address saved becomes the default.
		assertEquals(1, a.getInt("in_common"));

		shadowOf(list).receiveResult(it, Activity.RESULT_OK, null);
		ListView lv = (ListView) list.findViewById(R.id.activity_addresses_lv);
		waitRows(lv, 1);
		assertEquals("浙江省绍兴柯桥区笛扬路12号", text(row(lv, 0), R.id.item_address_tv_address));
		row(lv, 0).findViewById(R.id.item_address_ll_top).performClick();
		// Tapping a row returns its id as "aid" in the list's result.
		assertEquals(a.getInt("id"), shadowOf(list).getResultIntent().getIntExtra("aid", 0));
	}

	@Test
	public void anAddressMovedToAnotherProvinceGetsADistrictOfItsNewCity() throws Exception {
		u = login(rule.server);
		seed(1);
		AddressesActivity list = Robolectric.buildActivity(AddressesActivity.class, new Intent()).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.activity_addresses_lv);
		waitRows(lv, 1);
		row(lv, 0).findViewById(R.id.item_address_tv_edit).performClick();
		AddressActivity ad = Robolectric.buildActivity(AddressActivity.class, forResult(list, AddressesActivity.EDIT_BACK, AddressActivity.class)).setup().get();
		waitLoaded();
		ad.findViewById(R.id.activity_address_ll_city).performClick();
		// Turning the province wheel reloads cities and districts from the server, hence the
		// second waitLoaded. The saved address takes the new province's city and a district of
		// that city.
		turnOneRow(ad, R.id.pop_wv_pro);
		waitLoaded();
		ad.findViewById(R.id.menu_bt_right_icon).performClick();
		Wait.toast("保存成功");
		JSONObject a = saved().get(0);
		assertEquals("江苏省南京玄武区", a.getString("province_name") + a.getString("city_name") + a.getString("district_name"));
	}

	@Test
	public void defaultAndDeleteChangeWhatTheServerHolds() throws Exception {
		u = login(rule.server);
		seed(2);
		AddressesActivity list = Robolectric.buildActivity(AddressesActivity.class, new Intent()).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.activity_addresses_lv);
		waitRows(lv, 2);
		// Checking row 1's box makes record 2 the default and clears record 1. The list then shows
		// the default at the top.
		row(lv, 1).findViewById(R.id.item_address_cb_defalut).performClick();
		waitLoaded();
		assertEquals(1, saved().get(1).getInt("in_common"));
		assertEquals(0, saved().get(0).getInt("in_common"));
		assertEquals("收件人2\t\t13800000002", text(row(lv, 0), R.id.item_address_tv_name));

		row(lv, 0).findViewById(R.id.item_address_tv_del).performClick();
		// Delete asks for confirmation, and the dialog's button is found by its text.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitRows(lv, 1);
		assertEquals(1, saved().size());
		// The one record left keeps in_common 1.
		assertEquals(1, saved().get(0).getInt("in_common"));
	}

	@Test
	public void incompleteAddressShortPhoneAndAnEleventhAreRefused() throws Exception {
		u = login(rule.server);
		seed(10);
		AddressesActivity list = Robolectric.buildActivity(AddressesActivity.class, new Intent()).setup().get();
		waitRows((ListView) list.findViewById(R.id.activity_addresses_lv), 10);
		list.findViewById(R.id.activity_address_ll_add).performClick();
		// With ten addresses, Add shows a toast instead of opening the form.
		assertEquals("收货地址不能超过10个", Wait.toast());

		// The form is built directly so that its own checks are tested.
		AddressActivity ad = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup().get();
		waitLoaded();
		View save = ad.findViewById(R.id.menu_bt_right_icon);
		save.performClick();
		// Empty fields are refused before the phone number is checked.
		assertEquals("收货信息不完整", Wait.toast());
		((EditText) ad.findViewById(R.id.activity_address_et_name)).setText("李四");
		((EditText) ad.findViewById(R.id.activity_address_et_phone)).setText("1390000");
		((EditText) ad.findViewById(R.id.activity_address_et_address)).setText("笛扬路12号");
		((android.widget.TextView) ad.findViewById(R.id.activity_address_et_city)).setText("浙江省绍兴越城区");
		save.performClick();
		// A seven-digit number fails the phone check, and nothing is saved, so the server still
		// holds ten addresses.
		assertEquals("手机号不正确", Wait.toast());
		assertEquals(10, saved().size());
	}
}
