/*
 * Checks the bridge from server pages to native screens. News.links reads each link's data-cmd
 * JSON from the page the WebView loaded, and News.urlto passes it to the page object's urlto
 * method, which must carry the JavascriptInterface annotation. The test then reads which activity
 * was started and with which extras. Login state changes what the account links do, and on news
 * and offer pages the links act only while the last page started is on the server's own host.
 */
package com.syvezo.wall.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.orders.Shop;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.AppDetailActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.MarketActivity;
import com.syvezo.wall.ui.NewsWebActivity;
import com.syvezo.wall.ui.NotifyWebActivity;
import com.syvezo.wall.ui.OrderActivity;
import com.syvezo.wall.ui.OrderDetailsActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.ui.PhoneWebActivity;
import com.syvezo.wall.ui.RegiestActivity;
import com.syvezo.wall.ui.ShoppingCarActivity;
import com.syvezo.wall.Wait;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Links in the server's pages call appObj.urlto(json), which opens the native screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebLinksTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Builds the notification web screen on the server's push/1.html with a title, without going
	 * through any other screen.
	 */
	private NotifyWebActivity pushedPage() {
		Intent it = new Intent().putExtra("url", rule.server.url("push/1.html")).putExtra("title", "年终服务导航").putExtra("running", true);
		return Robolectric.buildActivity(NotifyWebActivity.class, it).setup().get();
	}

	@Test
	public void eachLinkOfAPushedPageOpensItsScreen() throws Exception {
		NotifyWebActivity web = pushedPage();
		WebView wv = (WebView) web.findViewById(R.id.webview);
		List<String> links = News.links(wv);
		// The page's links are expected in this order, one screen per link, and the size check
		// catches a link added or removed.
		Class<?>[] screens = {PhoneDetailsActivity.class, RegiestActivity.class, LoginActivity.class,
				OrderActivity.class, MarketActivity.class, AppDetailActivity.class, ShoppingCarActivity.class};
		assertEquals(screens.length, links.size());
		Intent[] opened = new Intent[screens.length];
		for (int i = 0; i < screens.length; i++) {
			News.urlto(wv, links.get(i));
			opened[i] = shadowOf(web).getNextStartedActivity();
			// The command text is the assertion message, so a failure names the link that opened
			// the wrong screen.
			assertEquals(links.get(i), screens[i].getName(), opened[i].getComponent().getClassName());
		}
		// The phone link passes id as the string "1", the login link sets NO, and the app link
		// passes a serialized App whose id is "1".
		assertEquals("1", opened[0].getStringExtra("id"));
		assertTrue(opened[2].getBooleanExtra("NO", false));
		assertEquals("1", ((com.syvezo.wall.been.App) opened[5].getSerializableExtra("app")).getId());
	}

	@Test
	public void loggedInTheAccountLinksSayItAndTheOrderLinkOpensTheOrder() throws Exception {
		User u = News.login(rule, "13900000003");
		// Shop.order places an order for the logged-in user on the server and returns its JSON;
		// its order_number is used below to build a link by hand.
		String no = Shop.order(rule.server, u, 1, "华为 Mate 60", 4999).getString("order_number");
		NotifyWebActivity web = pushedPage();
		WebView wv = (WebView) web.findViewById(R.id.webview);
		List<String> links = News.links(wv);
		// Links 1 and 2 (the register and login screens in the list above) start nothing once
		// logged in and show a toast instead.
		for (int i = 1; i <= 2; i++) {
			News.urlto(wv, links.get(i));
			assertNull(shadowOf(web).getNextStartedActivity());
			assertEquals("您已登录", Wait.toast());
		}
		// The orderMore command carries order_number through to OrderDetailsActivity unchanged.
		News.urlto(wv, "{\"cmd\":\"orderMore\",\"order_number\":\"" + no + "\"}");
		Intent it = shadowOf(web).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(no, it.getStringExtra("order_number"));
	}

	@Test
	public void newsAndActivityPagesLinkToTheirPhoneWhileOnTheirOwnHost() throws Exception {
		NewsWebActivity news = Robolectric.buildActivity(NewsWebActivity.class, new Intent().putExtra("id", 1)).setup().get();
		final WebView wv = (WebView) news.findViewById(R.id.webview);
		News.waitFor("the article", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return shadowOf(wv).getLastLoadedUrl() != null;
			}
		});
		News.urlto(wv, News.links(wv).get(0));
		assertEquals(PhoneDetailsActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

		String url = rule.server.url("act/1.html");
		Intent it = new Intent().putExtra("activity", new Phoneactivity("新机到店 购机送好礼", rule.server.url("img/act1.png"), url, 1));
		PhoneWebActivity act = Robolectric.buildActivity(PhoneWebActivity.class, it).setup().get();
		WebView page = (WebView) act.findViewById(R.id.webview);
		// Robolectric loads nothing, so the page start is reported to the screen's WebViewClient
		// by hand; this tells the screen which URL the page is on.
		shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
		String link = News.links(page).get(0);
		News.urlto(page, link);
		assertEquals(PhoneDetailsActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Once the page reports another host, the same link starts no activity.
		shadowOf(page).getWebViewClient().onPageStarted(page, "http://elsewhere.example/act.html", null);
		News.urlto(page, link);
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
