package com.syvezo.wall.goods;

import android.widget.AdapterView;
import android.widget.TextView;

import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.server.GoodsArea;
import com.syvezo.wall.server.User;

import java.util.function.BooleanSupplier;

/** Session and screen state the goods tests share. */
class Session {
	/** A new user on the server, logged in through userLogin. */
	static User login(ServerRule rule) {
		return rule.login("13900000001");
	}

	static GoodsArea goods(ServerRule rule) {
		// The server keeps its areas under a name; the goods area sits under "goods".
		return (GoodsArea) rule.server.areas.get("goods");
	}

	/** Runs the main looper until the view shows some text. */
	static void shown(String what, final TextView tv) {
		Wait.until(what, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Any text counts, so this waits for the first fill, not for a particular value.
				return tv.length() > 0;
			}
		});
	}

	/** Runs the main looper until the list or grid has n rows. */
	static void rows(String what, final AdapterView<?> v, final int n) {
		Wait.until(what, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The adapter is null until set; the count must match exactly, so a later page is
				// awaited past an earlier one.
				return v.getAdapter() != null && v.getAdapter().getCount() == n;
			}
		});
	}

	/** A click on the row of a list or grid, as a tap gives it. */
	static void click(AdapterView<?> v, int position) {
		// The row view and the item id are passed as a tap would, for listeners that read either.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, v.getAdapter().getItemId(position));
	}
}
