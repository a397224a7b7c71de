/*
 * Drives a repair booking through Robolectric-built screens. The flow runs from the hub's
 * appointment row to the empty appointment list, then to the booking form, then to
 * ServerMapActivity to pick an outlet. Each result is handed back by hand with receiveResult. The
 * appointment is then checked in the stub server's StoreArea, in the list row and on the details
 * screen. A second test checks that the form refuses a booking that lacks an outlet or a
 * description, and that the server also refuses an incomplete request sent straight through
 * HttpDataManager.
 */
package com.syvezo.wall.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.Phonestore;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.server.StoreArea;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.AppointmentActivity;
import com.syvezo.wall.ui.AppointmentDetailsActivity;
import com.syvezo.wall.ui.MineAppointmentActivity;
import com.syvezo.wall.ui.ServeActivity;
import com.syvezo.wall.ui.ServerMapActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Book a repair appointment at an outlet picked on the map, then find it in the list and its details. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
	/**
	 * Gives each test a stub server. The tests log in against it and read the appointments it
	 * stored from its areas map.
	 */
	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void reset() {
		// Spinner selections go through a layout pass to the listener, with the row view, as on a device.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void realSpinnerOff() {
		// System properties are shared by the whole JVM, so clearing this after each test keeps
		// real spinner selection from carrying into other test classes.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not in the activity's layout.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bookedAppointmentShowsInTheListAndDetails() throws Exception {
		// Each test uses its own account number. u.id is later the key into StoreArea's
		// appointments.
		User u = Given.loggedIn(rule.server, "13900000002");
		// The map picker later needs a location. These coordinates match OutletsTest.open, so the
		// same outlets and markers appear.
		Given.fixAt(30.0, 120.58);
		ServeActivity serve = Given.serve();
		// With a logged-in user this row opens the appointment list. Without one it opens
		// LoginActivity, as HelpTest checks.
		serve.findViewById(R.id.activity_serve_ll2).performClick();
		final MineAppointmentActivity mine = Robolectric.buildActivity(MineAppointmentActivity.class,
				shadowOf(serve).getNextStartedActivity()).setup().get();
		// A fresh account has no appointments. Waiting for the empty note makes sure the first
		// load has finished before the add button is pressed.
		Wait.until("the empty list note", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return mine.findViewById(R.id.null_activity).getVisibility() == View.VISIBLE;
			}
		});

		mine.findViewById(R.id.menu_bt_right_icon).performClick();
		// Kept because its intent is needed later, to hand RESULT_OK back to the list as the
		// answer to this same request.
		IntentForResult toBook = shadowOf(mine).getNextStartedActivityForResult();
		AppointmentActivity book = Robolectric.buildActivity(AppointmentActivity.class, toBook.intent).setup().get();
		((Spinner) book.findViewById(R.id.activity_appointment_sp_type)).setSelection(2);
		((Spinner) book.findViewById(R.id.activity_appointment_sp_time)).setSelection(1);
		// Real spinner selection reaches the listener only after a layout pass. Idling the main
		// looper for 100 ms delivers both selections before the form is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((EditText) book.findViewById(R.id.activity_appointment_et_info)).setText("屏幕碎了");

		// The outlet row starts the picker for a result. The TAG extra checked below carries the
		// booking screen's name.
		book.findViewById(R.id.activity_appointment_ll_net).performClick();
		IntentForResult toPick = shadowOf(book).getNextStartedActivityForResult();
		assertEquals("AppointmentActivity", toPick.intent.getStringExtra("TAG"));
		ServerMapActivity picker = Robolectric.buildActivity(ServerMapActivity.class, toPick.intent).setup().get();
		// Row 0 of the district list gives two markers, as in OutletsTest.
		Given.pick(picker, R.id.activity_server_ll_left, R.id.dialog_listview_lv_right, 0);
		BaiduMap bm = OutletsTest.map(picker);
		OutletsTest.markers(bm, 2);
		// Opened from the booking screen, the info window has a click listener; opened from the
		// hub it has none (OutletsTest asserts null). Clicking it finishes the picker with the
		// chosen outlet.
		Marker m = bm.markers.get(0);
		bm.onMarkerClickListener.onMarkerClick(m);
		bm.infoWindow.listener.onInfoWindowClick();
		assertTrue(picker.isFinishing());
		// Robolectric does not pass results between separately built activities, so the picker's
		// code and intent are delivered to the form by hand.
		shadowOf(book).receiveResult(toPick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("解放路旗舰店维修中心", text(book, R.id.activity_appointment_tv_net));

		// The booking screen finishes only after the server accepts the booking, so isFinishing
		// marks the end of the request.
		book.findViewById(R.id.activity_appointment_bt_submit).performClick();
		final Activity booking = book;
		Wait.until("the booking", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return booking.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
		// Exactly one appointment is stored for this user. dept_id 101 is the outlet picked on the
		// map, and type spinner position 2 arrives as type 3.
		List<JSONObject> held = ((StoreArea) rule.server.areas.get("stores")).appointments.get(u.id);
		assertEquals(1, held.size());
		assertEquals(101, held.get(0).getInt("dept_id"));
		assertEquals(3, held.get(0).getInt("type"));

		// Answering the earlier request with RESULT_OK makes the list load again and pick up the
		// new booking.
		shadowOf(mine).receiveResult(toBook.intent, Activity.RESULT_OK, null);
		final ListView lv = (ListView) mine.findViewById(R.id.activity_mine_appointment_plv);
		Wait.until("the booked appointment in the list", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The list's adapter sits inside a header/footer wrapper, so the count is read
				// from the wrapped adapter.
				return HelpTest.adapter(lv).getCount() == 1;
			}
		});
		assertEquals(View.GONE, mine.findViewById(R.id.null_activity).getVisibility());
		View row = HelpTest.adapter(lv).getView(0, null, lv);
		// The row shows the type label in 【】 followed by the typed description.
		assertEquals("【付费维修】屏幕碎了", ((TextView) row.findViewById(R.id.item_appointment_tv1)).getText().toString());

		// ListView position 1, not 0, reaches the single booked row, since that row's details are
		// what open.
		lv.performItemClick(null, 1, 1);
		Intent toDetails = shadowOf(mine).getNextStartedActivity();
		final AppointmentDetailsActivity details = Robolectric.buildActivity(AppointmentDetailsActivity.class, toDetails).setup().get();
		Wait.until("the details", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return text(details, R.id.activity_appoint_details_tv1).length() > 0;
			}
		});
		assertEquals("【付费类型】付费维修", text(details, R.id.activity_appoint_details_tv1));
		// The time shown is the one the server stored, so it is compared with held rather than a
		// fixed string.
		assertEquals("【预约时间】" + held.get(0).getString("mtime"), text(details, R.id.activity_appoint_details_tv2));
		assertEquals("【预约网点】解放路旗舰店维修中心", text(details, R.id.activity_appoint_details_tv3));
		assertEquals("屏幕碎了", text(details, R.id.activity_appoint_details_tv4));
	}

	@Test
	public void bookingWithoutOutletOrDescriptionIsRefused() {
		Given.loggedIn(rule.server, "13900000003");
		// Built straight from an Intent, with no picker result, so no outlet is set yet.
		AppointmentActivity book = Robolectric.buildActivity(AppointmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class)).setup().get();
		EditText info = (EditText) book.findViewById(R.id.activity_appointment_et_info);
		info.setText("屏幕碎了");
		book.findViewById(R.id.activity_appointment_bt_submit).performClick();
		// A description with no outlet is refused before any request is sent.
		assertEquals("预约信息不能空", Wait.toast());

		// The picker is never built. A Phonestore with dept 101 is handed back as its result,
		// which fills the outlet line.
		book.findViewById(R.id.activity_appointment_ll_net).performClick();
		Phonestore outlet = new Phonestore("解放路旗舰店维修中心", "0575-85110001", "绍兴市越城区解放北路188号");
		outlet.setDeptId(101);
		shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", outlet));
		info.setText("");
		// Clears the first toast, so the next check cannot pass on the toast from the first
		// submit.
		ShadowToast.reset();
		assertEquals("解放路旗舰店维修中心", text(book, R.id.activity_appointment_tv_net));
		book.findViewById(R.id.activity_appointment_bt_submit).performClick();
		assertEquals("预约信息不能空", Wait.toast());
		// Neither refused submit reached the server: no user has any stored appointment.
		assertTrue(((StoreArea) rule.server.areas.get("stores")).appointments.isEmpty());

		// Skips the form's checks and calls the service directly. The server itself answers
		// resCode 1 with its own message.
		Wait.Reply r = new Wait.Reply();
		HttpDataManager.addSubscribeService(1, 0, "屏幕碎了", "2026-12-14", r);
		assertEquals(1, r.await().resCode);
		assertEquals("预约信息不完整", r.data.toString());
	}
}
