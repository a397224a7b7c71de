/*
 * Checks that the daily sign-in pays out once per day. A first NewSignActivity shows the balance,
 * signs in and counts the coin text up to the new total. A second instance must already show the
 * signed state with its button disabled. A direct request then confirms that the server also
 * refuses a second sign-in and keeps a single record.
 */
package com.syvezo.wall.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.Wait.Reply;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.server.PointsArea;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.NewSignActivity;
import com.syvezo.wall.utils.Utils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily sign-in: points once a day. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void signingInTwiceOnOneDayGivesPointsOnce() {
		// The user starts with 100 points, so every later expected value is 100 + SIGN_POINTS.
		final User u = Session.login(rule, "13900000031", 100, 0);
		NewSignActivity sign = Robolectric.buildActivity(NewSignActivity.class).setup().get();
		final TextView coin = (TextView) sign.findViewById(R.id.activity_new_sign_tv_coin);
		final Button bt = (Button) sign.findViewById(R.id.activity_new_sign_bt);
		// Both the balance text and a clickable button must appear. Together they mean the status
		// has loaded and today's sign-in is still open.
		Wait.until("the points", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "100".equals(coin.getText().toString()) && bt.isClickable();
			}
		});

		bt.performClick();
		// The button turning unclickable marks the sign-in as accepted, so the balances can be
		// checked after this.
		Wait.until("the sign-in", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !bt.isClickable();
			}
		});
		assertEquals(100 + PointsArea.SIGN_POINTS, u.integral);
		assertEquals(100 + PointsArea.SIGN_POINTS, Utils.account);
		// The coin text counts up in steps on the main looper. Advancing the looper's clock by two
		// seconds lets it reach the final total.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Wait.until("the coins counted up", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return String.valueOf(100 + PointsArea.SIGN_POINTS).equals(coin.getText().toString());
			}
		});

		NewSignActivity again = Robolectric.buildActivity(NewSignActivity.class).setup().get();
		final Button bt2 = (Button) again.findViewById(R.id.activity_new_sign_bt);
		final TextView coin2 = (TextView) again.findViewById(R.id.activity_new_sign_tv_coin);
		// Waiting for the total ensures the status has loaded. Only then does the disabled button
		// prove that the app knows today is already signed.
		Wait.until("the check", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return coin2.getText().toString().equals(String.valueOf(100 + PointsArea.SIGN_POINTS));
			}
		});
		assertFalse(bt2.isClickable());

		// A direct request skips the disabled button and shows that the server refuses on its own.
		Reply twice = new Reply();
		HttpDataManager.AddSignRecode(twice);
		assertTrue(twice.await().resCode != 0);
		assertEquals("今天已经签到过了", twice.data.toString());
		assertEquals(100 + PointsArea.SIGN_POINTS, u.integral);
		// Exactly one sign record shows the refused request stored nothing.
		assertTrue(((PointsArea) rule.server.areas.get("points")).signs.get(u.id).size() == 1);
	}
}
