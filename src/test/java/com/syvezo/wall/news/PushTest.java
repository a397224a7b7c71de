/*
 * Sends the notification-opened broadcast through the app's receiver and checks which screen each
 * push type starts, both when an activity sits on ActivityManager's stack and on a cold start
 * through LaunchActivity. tap() builds the broadcast, drains the main looper and returns the
 * activity the application started. Each test then builds that activity from the returned intent
 * and works its back control. JPushInterface.openedMsgIds is static state: it is cleared before
 * each test and also numbers the message ids tap() hands out.
 */
package com.syvezo.wall.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.ui.LaunchActivity;
import com.syvezo.wall.ui.NewsWebActivity;
import com.syvezo.wall.ui.NoticeDetailActivity;
import com.syvezo.wall.ui.NotifyWebActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.utils.ActivityManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

/** A tapped push notification, delivered by the JPush stand-in's broadcast to MyReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PushTest {
	/**
	 * Supplies rule.server, whose url() builds both the addresses put into push extras and the
	 * pages the screens are expected to load.
	 */
	@Rule
	public ServerRule rule = new ServerRule();
	private Application app;

	@Before
	public void setUp() {
		// Cleared because the list is static and outlives a test; tap() derives each message id
		// from its size, so every test starts again at m0.
		JPushInterface.openedMsgIds.clear();
		app = RuntimeEnvironment.getApplication();
	}

	/** The screen the app starts when the notification with these extras is tapped. */
	private Intent tap(String extras) {
		Intent it = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The id is m plus the count of opened ids so far, so with each delivered tap adding one
		// entry, successive taps in a test get m0, m1, m2.
		it.putExtra(JPushInterface.EXTRA_MSG_ID, "m" + JPushInterface.openedMsgIds.size());
		it.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		app.sendBroadcast(it);
		// Delivery happens on the main looper, so it is idled first; asking for the started
		// activity before that finds nothing.
		shadowOf(Looper.getMainLooper()).idle();
		// Consumes the intent, so a second call returns the following start or null.
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertScreen(Class<?> screen, Intent it) {
		// Compares only the component's class name; an intent without a component throws
		// NullPointerException here.
		assertEquals(screen.getName(), it.getComponent().getClassName());
	}

	/**
	 * Used for screens whose WebView is filled after setup; it accepts either a loaded URL or data
	 * loaded with a base URL, since the notice screen loads data and the news screen loads a URL.
	 */
	private static void waitForPage(final WebView wv) {
		News.waitFor("the page", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return shadowOf(wv).getLastLoadedUrl() != null || shadowOf(wv).getLastLoadDataWithBaseURL() != null;
			}
		});
	}

	@Test
	public void eachTypeOpensItsScreenOverTheRunningApp() {
		// A plain Activity on the stack makes the tap go straight to its screen; the cold-start
		// test gets LaunchActivity for the same type-1 extras.
		ActivityManager.activityStack.push(Robolectric.buildActivity(Activity.class).get());
		String url = rule.server.url("push/1.html");
		// Type 1 carries a url and a title; over a running app it opens NotifyWebActivity with the
		// boolean extra running set to true.
		Intent it = tap("{\"type\":1,\"url\":\"" + url + "\",\"title\":\"年终服务导航\"}");
		assertScreen(NotifyWebActivity.class, it);
		assertTrue(it.getBooleanExtra("running", false));
		NotifyWebActivity web = Robolectric.buildActivity(NotifyWebActivity.class, it).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("年终服务导航|", News.texts(web.findViewById(R.id.menu_tv_title)));
		web.onBackPressed();
		// Over a running app, back only finishes the page.
		assertTrue(web.isFinishing());

		// Type 2 carries a notice id; the notice body arrives as data, so the check reads
		// loadDataWithBaseURL rather than a URL.
		it = tap("{\"type\":2,\"id\":3}");
		assertScreen(NoticeDetailActivity.class, it);
		NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, it).setup().get();
		WebView wv = (WebView) notice.findViewById(R.id.activity_noticedetail_tv_content);
		waitForPage(wv);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("会员再享9折"));
		notice.findViewById(R.id.notice_title_bt_left_icon).performClick();
		assertTrue(notice.isFinishing());
		// Closing a notice opened over the running app starts nothing, unlike the cold start,
		// where it returns to LaunchActivity.
		assertNull(shadowOf(notice).getNextStartedActivity());

		// Type 3 carries a news id, which the screen turns into the server page news/2.html for id
		// 2.
		it = tap("{\"type\":3,\"id\":2}");
		assertScreen(NewsWebActivity.class, it);
		NewsWebActivity news = Robolectric.buildActivity(NewsWebActivity.class, it).setup().get();
		wv = (WebView) news.findViewById(R.id.webview);
		waitForPage(wv);
		assertEquals(rule.server.url("news/2.html"), shadowOf(wv).getLastLoadedUrl());
		news.findViewById(R.id.activity_news_webview_bt_back).performClick();
		assertTrue(news.isFinishing());
		// One opened id per tap: the three taps above.
		assertEquals(3, JPushInterface.openedMsgIds.size());
	}

	@Test
	public void coldStartGoesThroughLaunchActivityToThePageOrNotice() {
		String url = rule.server.url("push/1.html");
		// Nothing is pushed on the stack here, so the tap goes to LaunchActivity, which forwards
		// the extras to the page during its own setup.
		Intent it = tap("{\"type\":1,\"url\":\"" + url + "\",\"title\":\"年终服务导航\"}");
		assertScreen(LaunchActivity.class, it);
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, it).setup().get();
		it = shadowOf(launch).getNextStartedActivity();
		assertScreen(NotifyWebActivity.class, it);
		NotifyWebActivity web = Robolectric.buildActivity(NotifyWebActivity.class, it).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("年终服务导航|", News.texts(web.findViewById(R.id.menu_tv_title)));
		// A page from rule.server's host gets the appObj JavaScript interface.
		assertNotNull(shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("appObj"));
		web.onBackPressed();
		// After a cold start, back from the page starts LaunchActivity instead of only finishing.
		assertScreen(LaunchActivity.class, shadowOf(web).getNextStartedActivity());

		// a page on another host, which any app can start the launcher with, gets no bridge
		it = new Intent().putExtra("notify", true).putExtra("type", 1).putExtra("url", "http://other.example/p.html");
		launch = Robolectric.buildActivity(LaunchActivity.class, it).setup().get();
		web = Robolectric.buildActivity(NotifyWebActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
		assertNull(shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("appObj"));

		// Emptied so this tap is routed as a cold start, whatever the activities built above left
		// on the stack.
		ActivityManager.activityStack.clear();
		it = tap("{\"type\":2,\"id\":1}");
		launch = Robolectric.buildActivity(LaunchActivity.class, it).setup().get();
		it = shadowOf(launch).getNextStartedActivity();
		assertScreen(NoticeDetailActivity.class, it);
		// LaunchActivity passes the notice id through as the int extra id.
		assertEquals(1, it.getIntExtra("id", 0));
		NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, it).setup().get();
		waitForPage((WebView) notice.findViewById(R.id.activity_noticedetail_tv_content));
		notice.findViewById(R.id.notice_title_bt_left_icon).performClick();
		// Both the title's back button and system back lead to LaunchActivity after a cold start.
		assertScreen(LaunchActivity.class, shadowOf(notice).getNextStartedActivity());
		notice.onBackPressed();
		assertScreen(LaunchActivity.class, shadowOf(notice).getNextStartedActivity());
	}

	@Test
	public void coldStartOfANewsItemOpensItAfterTheSplashAndBackGoesHome() {
		// Type 1 and type 2 are forwarded during LaunchActivity's setup, but type 3 is started
		// only after the splash, so the next intent is polled for.
		Intent it = tap("{\"type\":3,\"id\":1}");
		final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, it).setup().get();
		// A one-element array lets the anonymous supplier keep the intent it consumes, because
		// getNextStartedActivity removes it and a later call would not see it.
		final Intent[] next = new Intent[1];
		News.waitFor("the news item after the splash", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return (next[0] = shadowOf(launch).getNextStartedActivity()) != null;
			}
		});
		assertScreen(NewsWebActivity.class, next[0]);
		NewsWebActivity news = Robolectric.buildActivity(NewsWebActivity.class, next[0]).setup().get();
		WebView wv = (WebView) news.findViewById(R.id.webview);
		waitForPage(wv);
		assertEquals(rule.server.url("news/1.html"), shadowOf(wv).getLastLoadedUrl());
		news.findViewById(R.id.activity_news_webview_bt_back).performClick();
		// Back from a news item opened on a cold start goes to TwiceMainActivity and finishes the
		// item.
		assertScreen(TwiceMainActivity.class, shadowOf(news).getNextStartedActivity());
		assertTrue(news.isFinishing());
	}
}
