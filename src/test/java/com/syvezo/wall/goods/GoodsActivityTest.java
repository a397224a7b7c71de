/*
 * Drives GoodsActivity against the server that ServerRule starts, with one user logged in before
 * each test. The "buy" extra picks the list: false shows the favourites and true the purchased
 * goods. Each test puts goods on the user's server lists, reached through Session.goods(rule), or
 * makes them through the app. It then waits for the grid rows, works the screen and checks both
 * the views and the server's lists. Deleting goes through three steps: the title bar's right icon
 * for edit mode, the row check boxes, then the delete button.
 */
package com.syvezo.wall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.GoodsActivity;
import com.syvezo.wall.ui.GoodsTypeActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The favourite and the purchased goods (我的 → 收藏的商品 / 已购买商品). */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {
	@Rule
	public ServerRule rule = new ServerRule();
	/**
	 * The logged-in user; its id keys the server's attention and have lists.
	 */
	private User u;

	@Before
	public void setUp() {
		u = Session.login(rule);
	}

	/**
	 * setup() runs the screen through create, start and resume, so the first page request is
	 * already sent when this returns.
	 */
	static GoodsActivity open(boolean buy) {
		return Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("buy", buy)).setup().get();
	}

	@Test
	public void favouriteFromTheDetailsIsListedAndDeleted() {
		// The favourite is made on the details screen of goods 5, so the list that follows shows
		// goods added through the app, not put straight on the server.
		PhoneDetailsActivity details = PhoneDetailsTest.open("5");
		final TextView star = (TextView) details.findViewById(R.id.activity_phone_details_tv_icon);
		star.performClick();
		Wait.until("the favourite", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return star.getText().toString().equals("已收藏");
			}
		});
		// The server now holds goods 5 as this user's only favourite.
		assertEquals(Arrays.asList(5), Session.goods(rule).attention.get(u.id));

		GoodsActivity a = open(false);
		final GridView grid = (GridView) a.findViewById(R.id.activity_goods_gv);
		Session.rows("the favourites", grid, 1);
		assertEquals("小米 数字系列", ((Goods) grid.getAdapter().getItem(0)).getPhone());
		// The right icon turns on edit mode; idling the main looper lets the bar with the delete
		// button appear before the assertion.
		a.findViewById(R.id.menu_bt_right_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_goods_ll).getVisibility());
		// Ticks the first row and deletes it, so the grid drops to zero rows, a toast reports
		// success and the server's list ends empty.
		grid.getChildAt(0).findViewById(R.id.item_goods_cb).performClick();
		a.findViewById(R.id.activity_goods_bt).performClick();
		Session.rows("the list after deleting", grid, 0);
		assertEquals("删除成功", Wait.toast());
		assertTrue(Session.goods(rule).attention.get(u.id).isEmpty());
	}

	@Test
	public void aCheckedGoodsIsStillCheckedAfterScrollingAwayAndBack() {
		// Twelve purchased ids fill two pages, so the grid first loads the second page and then
		// reuses the first row's view when it scrolls.
		Session.goods(rule).have.put(u.id, new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)));
		GoodsActivity a = open(true);
		final GridView grid = (GridView) a.findViewById(R.id.activity_goods_gv);
		// the first page's last row asks for the second page
		Session.rows("both pages", grid, 12);
		a.findViewById(R.id.menu_bt_right_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(0).findViewById(R.id.item_goods_cb).performClick();
		// Keeps the ticked goods so the server's list can be checked for its id after the delete.
		Goods checked = (Goods) grid.getAdapter().getItem(0);
		// the second page's rows take the recycled views
		grid.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		grid.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The tick comes back for row 0 after its view served the second page, so the checked
		// state is kept per goods, not per view.
		assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.item_goods_cb)).isChecked());
		a.findViewById(R.id.activity_goods_bt).performClick();
		Session.rows("the list after deleting", grid, 11);
		// Only the ticked goods left the server's list: 12 rows become 11.
		assertFalse(Session.goods(rule).have.get(u.id).contains(checked.getId()));
	}

	@Test
	public void purchasedGoodsOpenTheirDetailsAndNoFavouritesLeadToTheShop() {
		Session.goods(rule).have.put(u.id, new ArrayList<Integer>(Arrays.asList(4)));
		GoodsActivity a = open(true);
		GridView grid = (GridView) a.findViewById(R.id.activity_goods_gv);
		Session.rows("the purchased goods", grid, 1);
		assertEquals("购买的商品", ((TextView) a.findViewById(R.id.menu_tv_title)).getText().toString());
		// A tap on the only row starts PhoneDetailsActivity with the goods id passed as the string
		// "4".
		Session.click(grid, 0);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(PhoneDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("4", it.getStringExtra("id"));

		// Nothing was made a favourite for this user, so the favourites screen shows the empty
		// notice, and its button leads to GoodsTypeActivity.
		a = open(false);
		final View empty = a.findViewById(R.id.null_activity);
		Wait.until("the empty notice", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("你还没有收藏任何东西哟，快去逛逛吧", ((TextView) a.findViewById(R.id.null_activity_tv)).getText().toString());
		a.findViewById(R.id.null_activity_bt).performClick();
		assertEquals(GoodsTypeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
