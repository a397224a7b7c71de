/*
 * Opens the notice list from its intent, waits for the server's page to reach the adapter, then
 * opens one notice in NoticeDetailActivity and checks the HTML it renders. The other tests make
 * getAnnouncement return an empty page, and open a detail for an id the server does not hold, to
 * check the empty view and the server's message toast. Waiting goes through News.waitFor, which
 * moves the main looper on so that posted replies are handled.
 */
package com.syvezo.wall.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.ui.NoticeActivity;
import com.syvezo.wall.ui.NoticeDetailActivity;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.PagingListView;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home bell's notice list and one notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NoticeTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void bellListsNoticesNewestFirstAndOneOpensWithItsText() {
		NoticeActivity list = Robolectric.buildActivity(NoticeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)).setup().get();
		final PagingListView lv = (PagingListView) list.findViewById(R.id.activity_notice_lv);
		News.waitFor("the notices", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return lv.getAdapter().getCount() == 5;
			}
		});
		assertEquals("消息|", News.texts(list.findViewById(R.id.notice_title_tv)));
		// Row 1 is the newest notice. Its text joins the day and month, the year line and the
		// title.
		assertEquals("12-08|●  2026  ●|双十二购机优惠提前看|", News.row(lv, 1));
		assertEquals("门店营业时间调整通知|", News.texts(lv.getAdapter().getView(2, null, lv).findViewById(R.id.notice_tv_title)));
		// Loading the list stores a value that Utils.getNoticePre reads back; with the server's
		// notices it is 3.
		assertEquals(3, Utils.getNoticePre(list));

		lv.performItemClick(null, 2, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, next).setup().get();
		final WebView wv = (WebView) detail.findViewById(R.id.activity_noticedetail_tv_content);
		News.waitFor("the notice's text", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The notice body arrives as data loaded with a base URL rather than as a URL, so
				// the test waits for that call.
				return shadowOf(wv).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("冬季营业时间为9:00至21:00"));

		// The title bar's left button finishes the detail screen without starting another one.
		detail.findViewById(R.id.notice_title_bt_left_icon).performClick();
		assertTrue(detail.isFinishing());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aNoticeThatIsGoneShowsTheServersMessage() {
		// The server holds no notice 99; it answers with a message, and the screen shows that
		// message as a toast.
		Robolectric.buildActivity(NoticeDetailActivity.class, new Intent().putExtra("id", 99).putExtra("running", true)).setup();
		News.waitForToast("消息不存在");
	}

	@Test
	public void noNoticesShowsTheEmptyText() {
		rule.server.commands.put("getAnnouncement", new StubServer.Command() {
			@Override
			public JSONObject run(StubServer.Req q) throws Exception {
				// Every getAnnouncement call now gets a page with no items.
				return StubServer.page(new JSONArray(), 1, 10);
			}
		});
		final NoticeActivity list = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		News.waitFor("the empty text", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return list.findViewById(R.id.activity_notice_tv_none).getVisibility() == View.VISIBLE;
			}
		});
		// With no notices the list is hidden and the empty text takes its place.
		assertEquals(View.GONE, list.findViewById(R.id.activity_notice_lv).getVisibility());
		assertEquals("暂无消息|", News.texts((TextView) list.findViewById(R.id.activity_notice_tv_none)));
	}
}
