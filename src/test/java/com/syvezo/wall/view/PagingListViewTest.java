/*
 * Fills a PagingListView with 60 rows and counts onLoadMore calls. A load must fire once the last
 * row is shown. It must not fire again on relayout before stopLoadMore, and not at all once
 * load-more is switched off.
 */
package com.syvezo.wall.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Paged screens ask for the next page only at the end of the list and only while more is left. */
@RunWith(RobolectricTestRunner.class)
public class PagingListViewTest {

	private int loads;

	@Test
	public void loadsMoreAtTheEndOnlyWhileEnabled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> rows = new ArrayList<String>();
		// Sixty rows are more than one screen, so the end starts out of view and no load may fire
		// yet.
		for (int i = 0; i < 60; i++) {
			rows.add("row " + i);
		}
		PagingListView plv = new PagingListView(activity);
		plv.setXListViewListener(new PagingListView.PagingListViewListener() {
			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		plv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		plv.setPullLoadEnable(true);
		activity.setContentView(plv);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("top of a long list", 0, loads);

		plv.setSelection(plv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, loads);
		// Relaying out while still at the end must not ask again: a request stays pending until
		// stopLoadMore.
		plv.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no second request before stopLoadMore", 1, loads);

		// Last page: the screen switches load-more off.
		plv.stopLoadMore();
		// Both calls come before the relayout, so the last layout meets neither a pending load nor
		// an enabled one, and the count must stay at 1.
		plv.setPullLoadEnable(false);
		plv.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, loads);
	}
}
