/*
 * Checks how WebActivity loads banner content. With type 4, a server page in the content extra
 * goes to loadUrl, and HTML text goes to loadDataWithBaseURL. With type 1, cmd firstBarMore and an
 * unknown id 99, it ends in a refusal toast. web builds the activity from an Intent and returns
 * its WebView, whose Robolectric shadow records what was loaded.
 */
package com.syvezo.wall.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.ui.WebActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The banner page (WebActivity) for the raw content of type 4, and a zone that is gone. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	@Rule
	public ServerRule rule = new ServerRule();

	static WebView web(Intent it) {
		return (WebView) Robolectric.buildActivity(WebActivity.class, it).setup().get().findViewById(R.id.webview);
	}

	@Test
	public void rawContentIsAPageOrHtmlAndAMissingZoneIsReported() {
		// A URL on the rule's server is loaded as a page, so the shadow's last loaded URL equals
		// it.
		String page = rule.server.url("act/1.html");
		assertEquals(page, shadowOf(web(new Intent().putExtra("type", 4).putExtra("content", page))).getLastLoadedUrl());
		WebView html = web(new Intent().putExtra("type", 4).putExtra("content", "<p>满减</p>"));
		assertEquals("<p>满减</p>", shadowOf(html).getLastLoadDataWithBaseURL().data);

		// The zone lookup answers later, so the test waits for any toast before comparing its
		// text.
		web(new Intent().putExtra("type", 1).putExtra("id", 99).putExtra("cmd", "firstBarMore"));
		Wait.until("the refusal", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("活动不存在或已结束", Wait.toast());
	}
}
