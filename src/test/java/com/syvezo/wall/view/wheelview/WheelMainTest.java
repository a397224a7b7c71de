/*
 * Gives WheelMain three WheelViews under the year, month and day ids and starts it on a date. It
 * checks the "month-day" text it returns, with the day clamped to the length of the month.
 */
package com.syvezo.wall.view.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.syvezo.wall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The birthday screen saves "month-day", which BirthdayActivity parses back. */
@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

	@Test
	public void picksAnExistingDayAsMonthDash() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		int[] ids = { R.id.year, R.id.month, R.id.day };
		for (int id : ids) {
			WheelView wv = new WheelView(activity);
			wv.setId(id);
			root.addView(wv);
		}
		WheelMain.setSTART_YEAR(1950);
		WheelMain.setEND_YEAR(2050);
		WheelMain wm = new WheelMain(root);
		// Month is zero-based here: 1 means February, and 2001 is not a leap year, so day 31 is
		// clamped to 28, giving "2-28".
		wm.initDateTimePicker(2001, 1, 31);
		assertEquals("2-28", wm.getTime());

		((WheelView) root.findViewById(R.id.month)).setCurrentItem(2);
		assertEquals(3, wm.getMonth());
		assertEquals("3-28", wm.getTime());
	}
}
