/*
 * Walks the app market's screens. Each test builds MarketActivity and waits with Screen.await
 * until a known app name shows. It then clicks the container that Screen.find and Screen.up locate
 * around a text, and builds the activity that click started with next. Screens chain from the
 * market to the ranking, category or search results, and on to AppDetailActivity, each built from
 * the previous screen's Intent. setUp runs Screen.reset before every test, so each starts with
 * empty download maps and a fresh app database.
 */
package com.syvezo.wall.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.been.App;
import com.syvezo.wall.ui.AppDetailActivity;
import com.syvezo.wall.ui.AppListActivity;
import com.syvezo.wall.ui.AppManagerActivity;
import com.syvezo.wall.ui.AppTypeActivity;
import com.syvezo.wall.ui.MarketActivity;
import com.syvezo.wall.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market's lists, rankings, categories, search and an app's details, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MarketBrowseTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		// This runs before market() builds any screen, so the first screen already sees the
		// cleared download maps and the new database.
		Screen.reset();
	}

	private MarketActivity market() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class);
		return Robolectric.buildActivity(MarketActivity.class, it).setup().get();
	}

	/** Opens the activity that the last click started, after checking its class. */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		// A click that started nothing fails here with a message, rather than with a null pointer
		// at getComponent.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertNotNull(it);
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	@Test
	public void marketRankingThenAppDetails() {
		MarketActivity market = market();
		ListView apps = (ListView) market.findViewById(R.id.activity_market_plv);
		// Each poll lays the list out, so its rows exist; 随手笔记 showing means the app list has
		// loaded.
		Screen.await(apps, "随手笔记");
		assertNotNull(Screen.find(apps, "城市地图"));
		// Games are absent from the app list until the game tab is chosen.
		assertNull("games wait for their tab", Screen.find(apps, "围棋入门"));
		assertNotNull(Screen.find(apps, "安装即送10金币"));
		// The search box is prefilled with 笔记 once the market loads.
		assertEquals("笔记", ((EditText) market.findViewById(R.id.activity_main_et_search1)).getText().toString());

		// The 排行 label sits inside the left half of the centre block; up climbs to that container,
		// whose click starts the ranking list.
		Screen.up(Screen.find(apps, "排行"), R.id.market_center_ll_left).performClick();
		AppListActivity ranking = next(market, AppListActivity.class);
		assertEquals("应用排行", ((android.widget.TextView) ranking.findViewById(R.id.menu_tv_title)).getText().toString());
		ListView list = (ListView) ranking.findViewById(R.id.activity_app_list_plv);
		Screen.await(list, "随手笔记");
		// Passing the header count to getItemAtPosition skips the header rows, so this is the
		// first ranked app.
		assertEquals("邻里聊天", ((App) list.getItemAtPosition(list.getHeaderViewsCount())).getName());

		// The click goes to the row's container, item_app_rl, not to the name text.
		Screen.up(Screen.find(list, "城市地图"), R.id.item_app_rl).performClick();
		AppDetailActivity detail = next(ranking, AppDetailActivity.class);
		View page = detail.getWindow().getDecorView();
		Screen.await(page, "版本：1.4.2");
		assertNotNull(Screen.find(page, "分类：工具"));
		assertNotNull(Screen.find(page, "下载即送5个金币"));
		assertNotNull(Screen.find(page, "离线地图和公交线路查询。"));
		assertNotNull(Screen.find(page, "立即安装"));
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.activity_app_ll)).getChildCount());
	}

	@Test
	public void gamesByCategory() {
		MarketActivity market = market();
		Screen.await(market.findViewById(R.id.activity_market_plv), "随手笔记");
		// rl_type switches to the game tab, whose rows live in a separate ListView.
		market.findViewById(R.id.activity_market_rl_type).performClick();
		ListView games = (ListView) market.findViewById(R.id.activity_market_plv_game);
		Screen.await(games, "跳跳球");

		// In the game tab, categories are reached through the right half of the centre block.
		Screen.up(Screen.find(games, "分类"), R.id.market_center_ll_right).performClick();
		AppTypeActivity types = next(market, AppTypeActivity.class);
		ListView cates = (ListView) types.findViewById(R.id.activity_app_type_lv);
		Screen.await(cates, "休闲");
		// Only game categories are listed, so the app category 工具 is missing.
		assertNull("app categories are not games", Screen.find(cates, "工具"));

		// The found 休闲 view is passed as the clicked row, with position 0 and id 0.
		cates.performItemClick(Screen.find(cates, "休闲"), 0, 0);
		AppListActivity list = next(types, AppListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.activity_app_list_plv);
		Screen.await(rows, "围棋入门");
		assertNotNull(Screen.find(rows, "跳跳球"));
		// The list holds only games of that category, so the app 随手笔记 is absent.
		assertNull(Screen.find(rows, "随手笔记"));

		list.findViewById(R.id.menu_bt_right_icon).performClick();
		assertEquals(AppManagerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchThenDetailsOfAResult() {
		MarketActivity market = market();
		Screen.await(market.findViewById(R.id.activity_market_plv), "随手笔记");
		((EditText) market.findViewById(R.id.activity_main_et_search1)).setText("地图");
		market.findViewById(R.id.activity_main_bt_search1).performClick();
		AppListActivity results = next(market, AppListActivity.class);
		ListView list = (ListView) results.findViewById(R.id.activity_app_list_plv);
		Screen.await(list, "城市地图");
		// Subtracting header and footer views from the adapter count leaves exactly one result for
		// 地图.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		Screen.up(Screen.find(list, "城市地图"), R.id.item_app_rl).performClick();
		AppDetailActivity detail = next(results, AppDetailActivity.class);
		View page = detail.getWindow().getDecorView();
		Screen.await(page, "版本：1.4.2");
		assertNotNull(Screen.find(page, "离线地图和公交线路查询。"));
	}

	@Test
	public void detailsOfAnAppTheServerNoLongerHasShowItsMessage() {
		// An App holding only the id 99, which the server has no entry for.
		App gone = new App();
		gone.setId("99");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
		it.putExtra("app", gone);
		Robolectric.buildActivity(AppDetailActivity.class, it).setup();
		// The refusal comes as a toast after the server answers, so Wait.toast is polled until it
		// reads 该应用已下架.
		com.syvezo.wall.Wait.until("the server's answer", new java.util.function.BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "该应用已下架".equals(Wait.toast());
			}
		});
	}
}
