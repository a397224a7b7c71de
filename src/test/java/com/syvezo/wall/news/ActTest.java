/*
 * Walks from the offers list in ActActivity to one offer in PhoneWebActivity and shares it. Along
 * the way it checks the intent passed between the screens, the URL loaded, what was handed to the
 * share service and the points the server credits. Robolectric records started activities without
 * launching them, so the next screen is built by hand from the recorded intent. News.waitFor moves
 * the main looper's clock while it polls, so server replies reach the views.
 */
package com.syvezo.wall.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.ActActivity;
import com.syvezo.wall.ui.PhoneWebActivity;
import com.syvezo.wall.view.PagingListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 优惠活动 list, one activity's page, and a share that earns points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ActTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void listOpensAnActivityPageWhoseShareEarnsPoints() {
		final User u = News.login(rule, "13900000001");
		ActActivity list = Robolectric.buildActivity(ActActivity.class).setup().get();
		final PagingListView lv = (PagingListView) list.findViewById(R.id.activity_act_lv);
		News.waitFor("the activities", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Waits for the whole first page to be in the adapter. Position 0 is the
				// pull-to-refresh header, so row 2 is the second item.
				return lv.getAdapter().getCount() == 5;
			}
		});
		assertEquals("优惠活动|", News.texts(list.findViewById(R.id.menu_tv_title)));
		assertEquals("以旧换新 最高抵500元|2026-12-05|", News.row(lv, 2));

		// Position 1 is the first offer; its Phoneactivity travels to the page as the serializable
		// extra "activity".
		lv.performItemClick(null, 1, 0);
		Intent it = shadowOf(list).getNextStartedActivity();
		assertEquals(PhoneWebActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("新机到店 购机送好礼", ((Phoneactivity) it.getSerializableExtra("activity")).getTitle());
		PhoneWebActivity page = Robolectric.buildActivity(PhoneWebActivity.class, it).setup().get();
		WebView wv = (WebView) page.findViewById(R.id.webview);
		assertEquals(rule.server.url("act/1.html"), shadowOf(wv).getLastLoadedUrl());

		// The service is taken before the click. Its shared list and contents record each share
		// the page makes.
		UMSocialService share = UMServiceFactory.last;
		page.findViewById(R.id.menu_bt_right_icon).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, share.shared.get(0));
		assertEquals("新机到店 购机送好礼", share.contents.get(SHARE_MEDIA.WEIXIN).title);
		assertEquals(rule.server.url("act/1.html"), share.contents.get(SHARE_MEDIA.WEIXIN).targetUrl);
		// waitForPoints also waits for the server to go quiet and then asserts exactly 5, so a
		// second award from one share would fail here.
		News.waitForPoints(rule, u, 5);
		News.waitForToast("获得5积分");
		// The points reply leaves the activity's page as it is.
		assertNull(shadowOf(wv).getLastLoadDataWithBaseURL());

		// A second share adds another 5, for 10 in all, so repeated shares each earn points.
		page.findViewById(R.id.menu_bt_right_icon).performClick();
		News.waitForPoints(rule, u, 10);
	}
}
