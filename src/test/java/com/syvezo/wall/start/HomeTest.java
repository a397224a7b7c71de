/*
 * Builds TwiceMainActivity and waits until the home tab shows the server's first special-offer
 * title. That title marks the home data as loaded. The tests then check the rows, adverts,
 * activity ticker and notice badge, and where the goods and "more" links lead. Changing the
 * server's home JSON and calling onRefresh shows that a refresh fetches the data again. Other
 * tests cover the side drawer opened from the title icon, and the cart tab sending a guest to
 * LoginActivity while the home tab stays selected.
 */
package com.syvezo.wall.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.fragment.NewHallFragment;
import com.syvezo.wall.fragment.SetFragment;
import com.syvezo.wall.ui.GoodsListActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.ui.ShareActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.view.DragLayout;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen and its home tab: the server's banners, adverts, goods rows and activities. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Reads a TextView's text as a String, since nearly every check compares shown text.
	 */
	static String text(TwiceMainActivity m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	/**
	 * The rows are filled after a server reply, so this returns only once the first special title
	 * equals firstSpecial.
	 */
	static TwiceMainActivity showHome(final String firstSpecial) {
		final TwiceMainActivity m = Robolectric.buildActivity(TwiceMainActivity.class).setup().get();
		Wait.until("the home rows", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return firstSpecial.equals(text(m, R.id.hall_content_tv_spr_title));
			}
		});
		return m;
	}

	@Test
	public void homeShowsTheServersContentAndRefreshReloadsIt() throws Exception {
		final TwiceMainActivity m = showHome("红米 Note 特价机");
		assertEquals("新品首发 row shows the name in the title slot", "华为 Mate 新品", text(m, R.id.hall_content_tv_new_title));
		// The member price is formatted from a decimal, so 5799 is shown as 5799.0.
		assertEquals("会员价￥5799.0", text(m, R.id.hall_content_tv_vip_price));
		ListView plv = (ListView) m.findViewById(R.id.activity_new_hall_plv);
		// two header rows above the adverts that follow the first (the single banner)
		assertEquals(2, plv.getAdapter().getCount() - plv.getHeaderViewsCount() - plv.getFooterViewsCount());
		Wait.until("the activity ticker", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return text(m, R.id.hall_content_tv_activity).startsWith("新机到店");
			}
		});

		// the bell's badge counts the notices newer than the last one seen
		Wait.until("the notice badge", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The badge must be both shown and read 3, since the layout may exist while still
				// hidden.
				return m.findViewById(R.id.menu_ll_xiaoxinum).isShown() && "3".equals(text(m, R.id.menu_tv_xiaoxinum));
			}
		});

		// The seventh goods slot opens PhoneDetailsActivity for id "7" as a member item. The
		// special row's "more" link opens GoodsListActivity with type 2.
		m.findViewById(R.id.hall_content_ll_goods7).performClick();
		Intent it = shadowOf(m).getNextStartedActivity();
		assertEquals(PhoneDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("7", it.getStringExtra("id"));
		assertTrue(it.getBooleanExtra("ISVIPGOODS", false));
		m.findViewById(R.id.hall_content_tv_spr_more).performClick();
		it = shadowOf(m).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(2, it.getIntExtra("type", 0));

		// The server's stored home JSON is edited in place. The new title can only appear if
		// onRefresh fetches the data again, which rules out reuse of the first reply.
		JSONObject first = rule.server.data("home").getJSONArray("special").getJSONObject(0);
		first.put("title", "红米 Note 限时价");
		Fragment home = m.getSupportFragmentManager().findFragmentByTag("首页");
		((NewHallFragment) home).onRefresh();
		Wait.until("the reloaded row", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "红米 Note 限时价".equals(text(m, R.id.hall_content_tv_spr_title));
			}
		});
	}

	@Test
	public void titleIconOpensTheDrawerWhoseRowsOpenTheirScreens() {
		TwiceMainActivity m = showHome("红米 Note 特价机");
		m.findViewById(R.id.menu_bt_left_icon).performClick();
		assertEquals(DragLayout.Status.Open, TwiceMainActivity.main_dl.getStatus());
		m.findViewById(R.id.meun2).performClick();
		assertEquals(ShareActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.meun4).performClick();
		assertEquals(SetFragment.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.meun1).performClick();
		assertEquals(DragLayout.Status.Close, TwiceMainActivity.main_dl.getStatus());
	}

	@Test
	public void theCartTabAsksAGuestToLogInFirst() {
		TwiceMainActivity m = showHome("红米 Note 特价机");
		m.findViewById(R.id.main_tab3).performClick();
		Intent it = shadowOf(m).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(it.getBooleanExtra("NO", false));
		assertEquals("首页", m.getSupportFragmentManager().findFragmentById(R.id.tabcontent).getTag());
		m.findViewById(R.id.main_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分类", m.getSupportFragmentManager().findFragmentById(R.id.tabcontent).getTag());
		assertEquals(View.VISIBLE, m.findViewById(R.id.activity_phone_list_gv).getVisibility());
	}
}
