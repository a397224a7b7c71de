/*
 * Covers three paths from the after-sales hub. The policy row lists article titles, and a title
 * opens its text in a WebView. The warranty row lists this device's record first, matched by IMEI,
 * then the account's phones, and a row expands to show its end date. Without a logged-in user,
 * both the warranty row and the appointment row open LoginActivity instead.
 */
package com.syvezo.wall.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.YanBao;
import com.syvezo.wall.ui.HelpActivity;
import com.syvezo.wall.ui.HelpDetailActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.ServeActivity;
import com.syvezo.wall.ui.YanBaoActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 超级售后 hub's policy articles and the extended-warranty lookup. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	/**
	 * The stub server supplies the policy titles, the article and the warranty records.
	 */
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void policyListOpensTheArticle() {
		ServeActivity serve = Given.serve();
		serve.findViewById(R.id.activity_serve_ll1).performClick();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(serve).getNextStartedActivity()).setup().get();
		final ListView lv = (ListView) help.findViewById(R.id.help_listview);
		Wait.until("the policy titles", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The titles arrive from the server asynchronously; the check waits for both of
				// them.
				return lv.getAdapter().getCount() == 2;
			}
		});
		assertEquals("售后规则", ((TextView) help.findViewById(R.id.menu_tv_title)).getText().toString());
		// This list's adapter is not wrapped, so adapter position 1 is the second title.
		assertEquals("一年免费保修说明", ((TextView) lv.getAdapter().getView(1, null, lv)).getText().toString());

		// ListView position 1 opens the second title's article.
		lv.performItemClick(null, 1, 1);
		HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		final WebView web = (WebView) detail.findViewById(R.id.webview);
		Wait.until("the article", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The article is loaded with loadDataWithBaseURL. The shadow records that call, so
				// a non-null record means the text has arrived.
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("一年内免费维修"));
	}

	@Test
	public void warrantyListsThisPhoneFirstThenTheAccountsPhones() throws Exception {
		// Granting READ_PHONE_STATE and setting a device id gives the screen an IMEI to look up.
		// Item 0 is expected to carry that same IMEI.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000011");
		// Logged in so the warranty row opens YanBaoActivity rather than the login screen.
		Given.loggedIn(rule.server, "13900000001");

		ServeActivity serve = Given.serve();
		serve.findViewById(R.id.activity_serve_ll5).performClick();
		Intent it = shadowOf(serve).getNextStartedActivity();
		assertEquals(YanBaoActivity.class.getName(), it.getComponent().getClassName());
		YanBaoActivity yb = Robolectric.buildActivity(YanBaoActivity.class, it).setup().get();
		final ListView lv = (ListView) yb.findViewById(R.id.activity_yanbao_plv);
		Wait.until("the warranty records", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Two records: this device's, then one phone of the account.
				return adapter(lv).getCount() == 2;
			}
		});
		assertEquals("860000000000011", ((YanBao) adapter(lv).getItem(0)).getImei());
		assertEquals("小米 14", ((YanBao) adapter(lv).getItem(1)).getModel());
		View row = adapter(lv).getView(0, null, lv);
		assertEquals("本机账户信息", ((TextView) row.findViewById(R.id.item_books_tv_title)).getText().toString());
		// Tapping the row header changes its state. Binding the same row again with getView,
		// passing it as convertView, shows the expanded part with the end date.
		row.findViewById(R.id.item_yanbao_ll1).performClick();
		row = adapter(lv).getView(0, row, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_yanbao_ll2).getVisibility());
		assertEquals("2028-03-01", ((TextView) row.findViewById(R.id.item_yanbao_endtime)).getText().toString());
	}

	/** The list's own adapter, inside PagingListView's footer wrapper. */
	static ListAdapter adapter(ListView lv) {
		// Throws ClassCastException if the list's adapter is not a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void warrantyAndAppointmentsAskForLoginFirst() {
		ServeActivity serve = Given.serve();
		// Both rows are checked with the same hub and no login. Each one opens LoginActivity with
		// extra NO set to true.
		for (int id : new int[] { R.id.activity_serve_ll5, R.id.activity_serve_ll2 }) {
			serve.findViewById(id).performClick();
			Intent it = shadowOf(serve).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
			assertTrue(it.getBooleanExtra("NO", false));
		}
	}
}
