/*
 * Follows a free screen-film booking. A member opens the outlet map from YuYueActivity, and the
 * test feeds back a chosen Phonestore as the map's result. Submitting then stores a record in
 * PointsArea.pastes with the outlet's dept id, the phone model and today's date. YuYueListActivity
 * lists that record, and its done button marks it dealt with and raises the user's paste count.
 * The other tests cover the yearly limit of two sessions, once in the client and once in the
 * server when the client still holds the old count.
 */
package com.syvezo.wall.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.Phonestore;
import com.syvezo.wall.server.PointsArea;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.ServerMapActivity;
import com.syvezo.wall.ui.TieMoActivity;
import com.syvezo.wall.ui.YuYueActivity;
import com.syvezo.wall.ui.YuYueListActivity;
import com.syvezo.wall.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Free screen film: booking a session at an outlet, then confirming it done. */
@RunWith(RobolectricTestRunner.class)
public class TieMoTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void bookAtAnOutletThenConfirmItDone() throws Exception {
		// A 30-day membership is needed. A booked count of 0 is shown as "0次".
		final User u = Session.login(rule, "13900000011", 0, 30);
		final PointsArea points = (PointsArea) rule.server.areas.get("points");
		TieMoActivity tiemo = Robolectric.buildActivity(TieMoActivity.class).setup().get();
		assertEquals("0次", ((TextView) tiemo.findViewById(R.id.activiy_tiemo_tv_times)).getText().toString());
		tiemo.findViewById(R.id.activity_tiemo_ll_yuyue).performClick();
		Intent it = shadowOf(tiemo).getNextStartedActivity();
		final YuYueActivity book = Robolectric.buildActivity(YuYueActivity.class, it).setup().get();

		book.findViewById(R.id.activity_yuyue_ll_net).performClick();
		// The map is started for a result, with a TAG extra that names the calling screen.
		ShadowActivity.IntentForResult map = shadowOf(book).getNextStartedActivityForResult();
		assertEquals(ServerMapActivity.class.getName(), map.intent.getComponent().getClassName());
		assertEquals("YuYueActivity", map.intent.getStringExtra("TAG"));
		Phonestore store = new Phonestore("城东店", "0575-1234567", "城东路1号");
		store.setDeptId(7);
		// Handing back a Phonestore in the data extra stands for the user picking an outlet. Its
		// dept id 7 is what the server stores.
		shadowOf(book).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("data", store));
		assertEquals("城东店", ((TextView) book.findViewById(R.id.activity_yuyue_tv_net)).getText().toString());

		book.findViewById(R.id.menu_bt_right_icon).performClick();
		Wait.until("the booking", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return book.isFinishing();
			}
		});
		// The first stored record for this user holds the dept id, Utils.getModel() and today's
		// date as yyyy-MM-dd.
		JSONObject p = points.pastes.get(u.id).get(0);
		assertEquals(7, p.getInt("dept_id"));
		assertEquals(Utils.getModel(), p.getString("mode"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), p.getString("mtime"));

		tiemo.findViewById(R.id.activity_tiemo_ll_list).performClick();
		YuYueListActivity list = Robolectric.buildActivity(YuYueListActivity.class, shadowOf(tiemo).getNextStartedActivity()).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.activity_act_lv);
		Wait.until("the bookings", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 1;
			}
		});
		View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
		// The list row shows the outlet as "网点" plus the dept id, so this is 7, not the store name
		// that was picked.
		assertEquals("网点7", ((TextView) row.findViewById(R.id.item_free_tiemo_place)).getText().toString());
		row.findViewById(R.id.item_free_tiemo_bt_over).performClick();
		Wait.until("the session done", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The cached user info is refreshed after the done button, so waiting on it means
				// the server's reply has been handled.
				return Utils.getUserInfo().getPast_times() == 1;
			}
		});
		// p was read before the done click and now shows is_deal 1, so the server updates the same
		// record object in place.
		assertEquals(1, p.getInt("is_deal"));
		assertEquals(1, u.pasteTimes);
		assertEquals("本次服务结束！", Wait.toast());
	}

	@Test
	public void twoSessionsAYearThenNoMore() {
		User u = Session.login(rule, "13900000012", 0, 30);
		// The count is set on the server first, and the second login loads it into the app. With 2
		// sessions used, the booking row starts nothing and shows the limit toast.
		u.pasteTimes = 2;
		Session.login(u);
		TieMoActivity tiemo = Robolectric.buildActivity(TieMoActivity.class).setup().get();
		tiemo.findViewById(R.id.activity_tiemo_ll_yuyue).performClick();
		assertNull(shadowOf(tiemo).getNextStartedActivity());
		assertEquals("您本年度的免费贴膜优惠已享受完", Wait.toast());
	}

	@Test
	public void bookingNeedsAnOutletAndTheServerKeepsTheYearlyLimit() {
		User u = Session.login(rule, "13900000014", 0, 30);
		YuYueActivity book = Robolectric.buildActivity(YuYueActivity.class).setup().get();
		book.findViewById(R.id.menu_bt_right_icon).performClick();
		assertEquals("预约信息不能空", Wait.toast());

		u.pasteTimes = 2;
		Phonestore store = new Phonestore("城东店", "", "");
		store.setDeptId(7);
		book.findViewById(R.id.activity_yuyue_ll_net).performClick();
		// A plain started activity is answered here, because the outlet comes back the same way as
		// in the map case.
		shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", store));
		book.findViewById(R.id.menu_bt_right_icon).performClick();
		Wait.until("the refusal", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "您本年度的免费贴膜优惠已享受完".equals(Wait.toast());
			}
		});
		// The activity stays open and no paste record exists, which shows the refused booking was
		// not stored.
		assertTrue(!book.isFinishing());
		assertNull(((PointsArea) rule.server.areas.get("points")).pastes.get(u.id));
	}
}
