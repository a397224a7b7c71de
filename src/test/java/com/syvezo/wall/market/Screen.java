package com.syvezo.wall.market;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.Wait;
import com.syvezo.wall.service.DownManager;
import com.syvezo.wall.utils.DbManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Finding what a market screen shows, and the static state the market keeps between tests. */
class Screen {

	/** Clears the download state and the app database that an earlier test left (ServerRule resets the session). */
	static void reset() {
		// Every map is cleared; one left over would carry an earlier test's entries into the next
		// test.
		DownManager.statusMap.clear();
		DownManager.appMap.clear();
		DownManager.downBt.clear();
		DownManager.downTv.clear();
		DownManager.downBar.clear();
		DownManager.downInt.clear();
		DownManager.downSize.clear();
		// The instance is dropped; only the constructor's effect on the database is wanted.
		new DbManager(RuntimeEnvironment.getApplication());
	}

	/** The TextView (or Button) under root showing exactly text, lists laid out first; null when none. */
	static TextView find(View root, String text) {
		if (root instanceof ListView) {
			// A ListView that was never laid out has no child rows; a 480 by 4000 layout makes it
			// create rows, and rows below that height are never found.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 4000);
		}
		// Only a whole-text match counts, and hidden views, such as the other tab, are skipped.
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView f = find(((ViewGroup) root).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Waits until root shows text, and returns that view. */
	static TextView await(final View root, final String text) {
		Wait.until("\"" + text + "\" on the screen", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return find(root, text) != null;
			}
		});
		// Searching again after the wait returns the view as it is now.
		return find(root, text);
	}

	/** The nearest ancestor of v (or v) with this id. */
	static View up(View v, int id) {
		while (v != null && v.getId() != id) {
			v = (View) v.getParent();
		}
		// Fails the test when no view on the way up has the id.
		assertNotNull(v);
		return v;
	}

	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
