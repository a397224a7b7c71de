/*
 * Drives the coin web page through the command strings that the page hands to urlto, and checks
 * that each command starts the expected screen. exchange() turns the started intent into a live
 * ExchangeActivity and returns it only after its option spinner and cost label have filled in, so
 * callers can submit straight away. Each test logs users in through Session with a fixed point
 * balance. It then checks the result in three places: the server's PointsArea records, the User
 * object's integral and the app's cached Utils.account. JUnit builds a new test object for every
 * method, so each test gets its own ServerRule.
 */
package com.syvezo.wall.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.Wait.Reply;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.server.PointsArea;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.ExchangeActivity;
import com.syvezo.wall.ui.MoneyRecodeActivity;
import com.syvezo.wall.ui.OrderActivity;
import com.syvezo.wall.ui.RankListActivity;
import com.syvezo.wall.ui.WebViewActivity;
import com.syvezo.wall.utils.Utils;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coin page and the exchange, withdrawal history and ranking it leads to; an order's logistics page. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Intent extra type 1 selects the coin page. The title and the loaded URL are asserted here so
	 * that a wrong setup fails before any command is sent.
	 */
	private WebViewActivity coinPage() {
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("type", 1)).setup().get();
		assertEquals("金币", ((TextView) web.findViewById(R.id.menu_tv_title)).getText().toString());
		assertEquals(HttpDataManager.WEB_URL, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		return web;
	}

	/**
	 * The id is spliced into the command JSON, so id 1 gives {"cmd":"addExchange","id":1}.
	 * getNextStartedActivity removes the intent it returns, so that intent is read once and
	 * reused.
	 */
	private static ExchangeActivity exchange(WebViewActivity web, int id) {
		web.urlto("{\"cmd\":\"addExchange\",\"id\":" + id + "}");
		Intent it = shadowOf(web).getNextStartedActivity();
		assertEquals(ExchangeActivity.class.getName(), it.getComponent().getClassName());
		final ExchangeActivity ex = Robolectric.buildActivity(ExchangeActivity.class, it).setup().get();
		// The spinner's selection and the label's cost prefix are still empty right after setup
		// and fill in later, so submitting before this wait would act on an empty form.
		Wait.until("the options", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ((Spinner) ex.findViewById(R.id.activity_exchange_sp)).getSelectedItem() != null
						&& ((TextView) ex.findViewById(R.id.activity_exchange_tv_jifen)).getText().toString().startsWith("消耗");
			}
		});
		return ex;
	}

	@Test
	public void anExchangeTakesThePointsAndShowsInTheHistoryAndRanking() throws Exception {
		// The 3000-point user exists only so that the ranking has a second entry that sorts above
		// u.
		User rich = Session.login(rule, "13900000051", 3000, 0);
		// Starting at 1500 and ending at 500 (checked below) means exchange item 1 costs 1000
		// points.
		final User u = Session.login(rule, "13900000052", 1500, 0);
		WebViewActivity web = coinPage();

		final ExchangeActivity ex = exchange(web, 1);
		((EditText) ex.findViewById(R.id.activity_exchange_et1)).setText("10001");
		((EditText) ex.findViewById(R.id.activity_exchange_et2)).setText("10001");
		// Both account fields hold the same value, which gets past the client's match check.
		ex.findViewById(R.id.activity_exchange_bt_submit).performClick();
		// The activity finishing is the only visible sign that the server accepted the exchange.
		Wait.until("the exchange", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ex.isFinishing();
			}
		});
		// 1500 − 1000 = 500. Both the server's user and the app's cached balance must show the
		// deduction.
		assertEquals(500, u.integral);
		assertEquals(500, Utils.account);
		// The first record stored for this user keeps the typed account as payaccount and the item
		// id as type.
		JSONObject e = ((PointsArea) rule.server.areas.get("points")).exchanges.get(u.id).get(0);
		assertEquals("10001", e.getString("payaccount"));
		assertEquals(1, e.getInt("type"));
		assertEquals("兑换奖励会在一到两个工作日到账", Wait.toast());

		// The getExchange command opens the withdrawal history.
		web.urlto("{\"cmd\":\"getExchange\"}");
		MoneyRecodeActivity history = Robolectric.buildActivity(MoneyRecodeActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
		final ListView lv = (ListView) history.findViewById(R.id.activity_recode_lv);
		Wait.until("the history", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The wrapped adapter is counted, because the ListView's own adapter also counts
				// header and footer views.
				return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 1;
			}
		});
		// getView with a null convertView builds a fresh row, so its texts can be read without
		// laying out the list.
		View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
		assertEquals("10Q币", ((TextView) row.findViewById(R.id.item_change_tv_name)).getText().toString());
		assertEquals("处理中", ((TextView) row.findViewById(R.id.item_change_tv)).getText().toString());

		// The ranking is ordered by points. rich (3000) comes first at index 0 and u (500) second
		// at index 1.
		web.urlto("{\"cmd\":\"rankList\"}");
		RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
		final ListView scores = (ListView) rank.findViewById(R.id.rank_score_lv);
		Wait.until("the ranking", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return scores.getAdapter().getCount() == 2;
			}
		});
		row = scores.getAdapter().getView(1, null, scores);
		assertEquals(String.valueOf(u.id), ((TextView) row.findViewById(R.id.rank_id)).getText().toString());
		assertEquals("500", ((TextView) row.findViewById(R.id.rank_score)).getText().toString());
		assertEquals(String.valueOf(rich.id), ((TextView) scores.getAdapter().getView(0, null, scores).findViewById(R.id.rank_id)).getText().toString());

		// For newOrderList only the target activity is checked. It is never built.
		web.urlto("{\"cmd\":\"newOrderList\"}");
		assertEquals(OrderActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The client checks run in order: matching entries, then the operator, then the point balance.
	 * Each failed check answers with its own toast and sends nothing.
	 */
	@Test
	public void theAccountTwiceAndEnoughPointsAreNeeded() {
		final User u = Session.login(rule, "13900000053", 500, 0);
		ExchangeActivity ex = exchange(coinPage(), 2);
		EditText et1 = (EditText) ex.findViewById(R.id.activity_exchange_et1);
		EditText et2 = (EditText) ex.findViewById(R.id.activity_exchange_et2);
		et1.setText("");
		et2.setText("");
		ex.findViewById(R.id.activity_exchange_bt_submit).performClick();
		// Two empty entries still get the mismatch toast, so empty input is turned away under that
		// message.
		assertEquals("2次输入不一样", Wait.toast());

		et1.setText("13900000053");
		et2.setText("13900000053");
		ex.findViewById(R.id.activity_exchange_bt_submit).performClick();
		assertEquals("请输入运营商", Wait.toast());

		((EditText) ex.findViewById(R.id.activity_exchange_et_yidong)).setText("移动");
		ex.findViewById(R.id.activity_exchange_bt_submit).performClick();
		// 500 points are not enough for item 2, so the client refuses before any request is made.
		assertEquals("积分不够，您还需要再多做任务哦", Wait.toast());
		// No exchange list exists for this user, which shows the server never received a request.
		assertNull(((PointsArea) rule.server.areas.get("points")).exchanges.get(u.id));

		// Calling HttpDataManager directly skips the client checks. This shows the server refuses
		// on its own: a non-zero resCode, the same message in data, and an unchanged balance.
		Reply r = new Reply();
		HttpDataManager.addExchange("2", "13900000053", "1000", "10", "移动", r);
		assertTrue(r.await().resCode != 0);
		assertEquals("积分不够，您还需要再多做任务哦", r.data.toString());
		assertEquals(500, u.integral);
	}

	/**
	 * Type 2 takes its URL from the url extra instead of WEB_URL, and the page is titled as the
	 * logistics page.
	 */
	@Test
	public void theLogisticsPageOfAnOrder() {
		String url = HttpDataManager.HTTP_URL + "/mexpress/57.html?source=1";
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("type", 2).putExtra("url", url)).setup().get();
		assertEquals("物流信息", ((TextView) web.findViewById(R.id.menu_tv_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
