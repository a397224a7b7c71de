/*
 * Follows the headline list in LifeActivity to one article in NewsWebActivity, posts a reply,
 * opens the reply thread in CommentsActivity to like and reply there, then shares. It checks the
 * server's NewsArea records and what each screen hands back. Child screens are built from the
 * intents their parents recorded, and results are delivered by hand with receiveResult, so the
 * test decides when the article screen and then the list learn the new reply count. The second
 * test opens an article while logged out and checks that the reply is stopped before it reaches
 * the server.
 */
package com.syvezo.wall.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.server.NewsArea;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.CommentsActivity;
import com.syvezo.wall.ui.LifeActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.NewsWebActivity;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.PagingListView;
import com.syvezo.wall.Wait;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** 绍兴头条, one article, a reply, the reply thread with likes, and a share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LifeTest {
	@Rule
	public ServerRule rule = new ServerRule();
	/**
	 * The server's "news" area holds replies and likes by article id; the test reads it to confirm
	 * what the screens sent.
	 */
	private NewsArea area;

	@Before
	public void setUp() {
		area = (NewsArea) rule.server.areas.get("news");
	}

	/**
	 * Matches the joined text exactly, including the trailing "|" that News.texts adds after each
	 * TextView.
	 */
	private static void waitForText(String what, final View v, final String text) {
		News.waitFor(what, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return text.equals(News.texts(v));
			}
		});
	}

	private static void waitForRows(final PagingListView lv, final int rows) {
		News.waitFor(rows + " rows", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The adapter counts two rows besides the items, so 3 items give a count of 5.
				return lv.getAdapter().getCount() == rows + 2;
			}
		});
	}

	@Test
	public void readReplyLikeInTheThreadAndShare() {
		final User u = News.login(rule, "13900000002");
		LifeActivity list = Robolectric.buildActivity(LifeActivity.class).setup().get();
		PagingListView lv = (PagingListView) list.findViewById(R.id.activity_lift_plv);
		waitForRows(lv, 3);
		assertEquals("绍兴头条|", News.texts(list.findViewById(R.id.menu_tv_title)));
		assertEquals("古城夜市本周末开市|2026-12-08|0跟帖|", News.row(lv, 1));

		lv.performItemClick(null, 1, 0);
		// Opening item 3 marks it as read, and Utils.getRead then returns its id followed by "_".
		assertEquals("3_", Utils.getRead(list));
		Intent it = shadowOf(list).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), it.getComponent().getClassName());
		NewsWebActivity news = Robolectric.buildActivity(NewsWebActivity.class, it).setup().get();
		final WebView wv = (WebView) news.findViewById(R.id.webview);
		Button bbs = (Button) news.findViewById(R.id.activity_news_webview_bt_bbs);
		News.waitFor("the article", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return shadowOf(wv).getLastLoadedUrl() != null;
			}
		});
		assertEquals(rule.server.url("news/3.html"), shadowOf(wv).getLastLoadedUrl());

		EditText et = (EditText) news.findViewById(R.id.activity_news_webview_et_bbs);
		View send = news.findViewById(R.id.activity_news_webview_bt_send);
		// A reply made only of spaces is refused with a toast before anything is sent.
		et.setText("   ");
		send.performClick();
		assertEquals("回复内容不能为空", Wait.toast());
		et.setText("夜市好热闹");
		send.performClick();
		// Once the server accepts the reply, the thread button shows the new count, a toast
		// appears and the input is cleared.
		waitForText("the reply count", bbs, "1跟帖|");
		assertEquals("夜市好热闹", area.replies(3).get(0).content);
		assertEquals("跟帖成功", Wait.toast());
		assertEquals("", et.getText().toString());

		bbs.performClick();
		// The thread is opened for a result with request code 501, so the article screen can take
		// the updated count back.
		ShadowActivity.IntentForResult thread = shadowOf(news).getNextStartedActivityForResult();
		assertEquals(501, thread.requestCode);
		CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, thread.intent).setup().get();
		final PagingListView plv = (PagingListView) comments.findViewById(R.id.activity_comments_plv);
		waitForRows(plv, 1);
		View row = plv.getAdapter().getView(1, null, plv);
		// The row shows the author, the like count, a year-month-day hour:minute time and the
		// content. The pattern avoids pinning the exact time.
		assertTrue(News.texts(row), News.texts(row).matches("13900000002\\|0\\|2\\d{3}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|夜市好热闹\\|"));
		row.findViewById(R.id.item_comment_tv_zan).performClick();
		News.waitFor("the like", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return News.row(plv, 1).startsWith("13900000002|1|");
			}
		});
		assertTrue(area.replies(3).get(0).praisedBy.contains(u.id));
		// A second like from the same user only brings a toast, and praisedBy still holds one id.
		row.findViewById(R.id.item_comment_tv_zan).performClick();
		News.waitForToast("您已经赞过了");
		assertEquals(1, area.replies(3).get(0).praisedBy.size());

		((EditText) comments.findViewById(R.id.activity_news_webview_et_bbs)).setText("周六去");
		comments.findViewById(R.id.activity_news_webview_bt_send).performClick();
		waitForRows(plv, 2);
		assertTrue(News.row(plv, 1).endsWith("|周六去|"));
		// Going back returns RESULT_OK with "sum" set to the total number of replies, 2. The
		// article screen puts that count on its button only once the result is delivered.
		comments.onBackPressed();
		assertTrue(comments.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
		assertEquals(2, shadowOf(comments).getResultIntent().getIntExtra("sum", 0));
		shadowOf(news).receiveResult(thread.intent, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
		assertEquals("2跟帖", bbs.getText().toString());

		news.findViewById(R.id.activity_news_webview_bt_share).performClick();
		News.waitForPoints(rule, u, 5);
		News.waitForToast("获得5积分");
		// The points reply leaves the reply count on the button as it was.
		assertEquals("2跟帖", bbs.getText().toString());
		news.findViewById(R.id.activity_news_webview_bt_share).performClick();
		News.waitForPoints(rule, u, 10);

		// Back in the list, the row shows the item as the news screen left it.
		news.findViewById(R.id.activity_news_webview_bt_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(news).getResultCode());
		// The list takes the article screen's result, and row 1 then shows the updated reply
		// count.
		shadowOf(list).receiveResult(it, Activity.RESULT_OK, shadowOf(news).getResultIntent());
		assertEquals("古城夜市本周末开市|2026-12-08|2跟帖|", News.row(lv, 1));
	}

	@Test
	public void replyWhileLoggedOutOpensLoginAndSendsNothing() {
		// No login happens in this test, so sending must open LoginActivity with NO set to true
		// and leave area.replies empty.
		Intent it = new Intent().putExtra("id", 2).putExtra("running", true);
		NewsWebActivity news = Robolectric.buildActivity(NewsWebActivity.class, it).setup().get();
		((EditText) news.findViewById(R.id.activity_news_webview_et_bbs)).setText("好消息");
		news.findViewById(R.id.activity_news_webview_bt_send).performClick();
		it = shadowOf(news).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(it.getBooleanExtra("NO", false));
		assertEquals(0, area.replies.size());
	}
}
