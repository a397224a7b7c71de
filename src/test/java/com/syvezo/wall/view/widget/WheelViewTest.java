/*
 * Drags a six-row WheelView with touch events and lets the main looper run until the wheel
 * settles. It checks both the selected row and the position handed to the end-fling listener.
 */
package com.syvezo.wall.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The store and city pickers read the row the wheel settles on after a drag. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	/**
	 * Stays -1 until the end-fling listener runs, so the last assertion fails if it never fires.
	 */
	private int reported = -1;

	@Test
	public void dragSettlesOnARowAndReportsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wv = new WheelView(activity);
		wv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c", "d", "e", "f" }));
		wv.setOnEndFlingListener(new TosGallery.OnEndFlingListener() {
			@Override
			public void onEndFling(TosGallery v) {
				reported = v.getSelectedItemPosition();
			}
		});
		activity.setContentView(wv);
		shadowOf(Looper.getMainLooper()).idle();

		// Drag up slowly by a bit more than two rows: the third row is picked.
		float x = wv.getWidth() / 2f, y = wv.getHeight() / 2f, dy = wv.mItemHeight * 2.2f;
		long t = SystemClock.uptimeMillis();
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 100 ms apart, with the up a full second after the last one, keep the release
		// slow, so the wheel is expected to stop near the drag distance.
		for (int i = 1; i <= 10; i++) {
			wv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
		}
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - dy, 0));
		// Two seconds of looper time let the settle scroll finish and the listener run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// Starting from row 0, a drag of 2.2 rows up settles on row 2, the third row.
		assertEquals(2, wv.getSelectedItemPosition());
		assertEquals(2, reported);
	}
}
