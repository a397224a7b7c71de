/*
 * Builds a DragLayout in code with a menu child, then a main child. It opens and closes the layout
 * directly. It checks the status and the main child's offset, that the offset survives a relayout,
 * and which listener calls fired.
 */
package com.syvezo.wall.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's drawer: the menu buttons open it, back and the menu close it. */
@RunWith(RobolectricTestRunner.class)
public class DragLayoutTest {

	/**
	 * Listener calls are appended in order, so "open close " shows each fired once and in that
	 * order.
	 */
	private String events = "";

	@Test
	public void openAndCloseSettleAtOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DragLayout dl = new DragLayout(activity);
		FrameLayout menu = new FrameLayout(activity);
		FrameLayout main = new FrameLayout(activity);
		dl.addView(menu);
		dl.addView(main);
		// The layout is built in code, not inflated, so onFinishInflate is called by hand after
		// both children are added.
		dl.onFinishInflate();
		dl.setDragListener(new DragLayout.DragListener() {
			@Override
			public void onOpen() {
				events += "open ";
			}

			@Override
			public void onClose() {
				events += "close ";
			}

			@Override
			public void onDrag(float percent) {
			}
		});
		activity.setContentView(dl);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DragLayout.Status.Close, dl.getStatus());

		dl.open();
		assertEquals(DragLayout.Status.Open, dl.getStatus());
		// Opening shifts the main child by 60 percent of the layout width, e.g. 288 pixels when
		// the layout is 480 wide.
		assertEquals((int) (dl.getWidth() * 0.6f), main.getLeft());
		dl.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("stays open across layouts", (int) (dl.getWidth() * 0.6f), main.getLeft());

		dl.close();
		assertEquals(DragLayout.Status.Close, dl.getStatus());
		assertEquals(0, main.getLeft());
		assertEquals("open close ", events);
	}
}
