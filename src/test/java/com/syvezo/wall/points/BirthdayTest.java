/*
 * Walks the birthday gift flow across three screens. The VIP grid opens the birthday screen, which
 * starts the wheel screen for a result. Saving there stores the birthday on the server and in the
 * local user info, and the result sent back switches the birthday screen to its second panel. A
 * fresh birthday screen after a new login shows that panel straight away.
 */
package com.syvezo.wall.points;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.BirthdayActivity;
import com.syvezo.wall.ui.BirthdaySetActivity;
import com.syvezo.wall.ui.VIPActivity;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.wheelview.WheelView;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Setting the birthday on the wheels for the birthday gift. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void setMonthAndDayOnTheWheels() {
		final User u = Session.login(rule, "13900000021", 0, 30);
		VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
		GridView grid = (GridView) vip.findViewById(R.id.activity_vip_gv);
		// Grid item 5 opens the birthday screen; before any birthday is saved, its first panel
		// shows.
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		BirthdayActivity birthday = Robolectric.buildActivity(BirthdayActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, birthday.findViewById(R.id.activity_birthday_ll1).getVisibility());

		birthday.findViewById(R.id.activity_birthday_tv_click).performClick();
		ShadowActivity.IntentForResult set = shadowOf(birthday).getNextStartedActivityForResult();
		assertEquals(200, set.requestCode);
		final BirthdaySetActivity wheels = Robolectric.buildActivity(BirthdaySetActivity.class, set.intent).setup().get();
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(19);
		wheels.findViewById(R.id.menu_bt_right_icon).performClick();
		// The save finishes the wheel screen once the server has answered, so polling isFinishing
		// waits for the reply.
		Wait.until("the birthday saved", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return wheels.isFinishing();
			}
		});
		assertEquals("5-20", u.birthday);
		assertEquals("5-20", Utils.getUserInfo().getBirthday());

		// Robolectric does not pass the result back by itself, so the wheel screen's code and
		// intent are handed to the birthday screen here. Only the month and day of the shown date
		// are checked.
		shadowOf(birthday).receiveResult(set.intent, shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());
		assertEquals(View.VISIBLE, birthday.findViewById(R.id.activity_birthday_ll2).getVisibility());
		assertEquals(true, ((TextView) birthday.findViewById(R.id.activity_birthday_tv_day)).getText().toString().endsWith("年5月20日"));
		assertEquals(Activity.RESULT_OK, shadowOf(wheels).getResultCode());

		// After a new login, a new screen shows the second panel at once, since the birthday is
		// now stored for this user.
		Session.login(u);
		BirthdayActivity again = Robolectric.buildActivity(BirthdayActivity.class, new Intent()).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.activity_birthday_ll2).getVisibility());
	}
}
