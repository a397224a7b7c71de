/*
 * Exercises the market's download path from start to end. A market row opens AppDetailActivity,
 * whose status button hands the app to DownService; the service writes the server's APK into the
 * Download folder under getCache, keeps each app's state in DownManager.statusMap and opens the
 * installer when done. The tests read status 3 as finished, 2 as paused and 0 as failed. A paused
 * download is saved through DbManager and resumed from AppManagerActivity, and each finished one
 * earns points from the server's points area. setUp starts the service before any tap, and settle
 * waits for the points toasts before the rule stops the server.
 */
package com.syvezo.wall.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.App;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.server.PointsArea;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.service.DownManager;
import com.syvezo.wall.service.DownService;
import com.syvezo.wall.service.Status;
import com.syvezo.wall.ui.AppDetailActivity;
import com.syvezo.wall.ui.AppManagerActivity;
import com.syvezo.wall.ui.MarketActivity;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Downloading an app from the market through DownService, with its progress, pause, failure and install. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
	@Rule
	public ServerRule rule = new ServerRule();
	private Application app;
	private User user;

	@Before
	public void setUp() {
		Screen.reset();
		app = RuntimeEnvironment.getApplication();
		// App.onCreate asked for the download service; here the test plays the system that starts it
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(DownService.class, started).create().startCommand(0, 1);
		// The server keeps the MD5 of the password, while login is given the plain text.
		user = ServerRule.login(rule.server.addUser("13800000042", Utils.md5code("secret")), "secret");
	}

	/** Lets the points replies of the finished downloads (each shows a toast) arrive before the server stops. */
	@After
	public void settle() {
		// Counts finished downloads; each gets one points reply that shows a toast, so two
		// finished downloads mean waiting for at least two toasts.
		int done = 0;
		for (Status s : DownManager.statusMap.values()) {
			done += s.getStatus() == 3 ? 1 : 0;
		}
		final int replies = done;
		Wait.until("the points replies", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ShadowToast.shownToastCount() >= replies;
			}
		});
	}

	/**
	 * The bytes the server sends for an app id, read from its www/apk folder, for comparison with
	 * what was saved.
	 */
	private byte[] served(String id) throws Exception {
		return Files.readAllBytes(new File(StubServer.DIR, "www/apk/" + id + ".apk").toPath());
	}

	/**
	 * The file the download side writes for an app id, for example getCache(app) +
	 * "Download/3.apk".
	 */
	private File saved(String id) {
		return new File(Utils.getCache(app) + "Download/" + id + ".apk");
	}

	/** Waits for the APK install screen the download side opens, and returns its intent. */
	private Intent awaitInstall() {
		final Intent[] it = new Intent[1];
		Wait.until("the install intent", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Each poll takes the next started activity off the queue and keeps the first VIEW
				// intent; other started activities are dropped while waiting.
				Intent i = shadowOf(app).getNextStartedActivity();
				if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
					it[0] = i;
				}
				return it[0] != null;
			}
		});
		return it[0];
	}

	/** The market's list, then a click on the app's row: the detail screen as the program opens it. */
	private ActivityController<AppDetailActivity> detailFromMarket(String name) {
		// A detail screen for an app not yet downloaded shows 立即安装 on its button.
		return detailFromMarket(name, "立即安装");
	}

	private ActivityController<AppDetailActivity> detailFromMarket(String name, String button) {
		MarketActivity market = Robolectric.buildActivity(MarketActivity.class,
				new Intent(app, MarketActivity.class)).setup().get();
		ListView apps = (ListView) market.findViewById(R.id.activity_market_plv);
		// Clicking the app's row lets the market build the detail intent itself; the detail screen
		// is then started from that intent, and the method waits until the screen shows the
		// expected button text.
		Screen.up(Screen.await(apps, name), R.id.item_app_rl).performClick();
		Intent it = shadowOf(market).getNextStartedActivity();
		ActivityController<AppDetailActivity> c = Robolectric.buildActivity(AppDetailActivity.class, it).setup();
		Screen.await(c.get().getWindow().getDecorView(), button);
		return c;
	}

	@Test
	public void downloadFromDetailsSavesTheServersFileThenOffersInstall() throws Exception {
		AppDetailActivity detail = detailFromMarket("城市地图").get();
		detail.findViewById(R.id.activity_app_bt_status).performClick();
		// The tap replaces the button with the progress bar at once.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_app_bar_status).getVisibility());

		Intent install = awaitInstall();
		// handed on as content, which the installer can read (a file URI throws on Android 7 and later)
		assertEquals("content", install.getData().getScheme());
		// The content URI resolves through the app's FileProvider to exactly the bytes the server
		// sent.
		assertArrayEquals(served("3"), app.getContentResolver().openInputStream(install.getData()).readAllBytes());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(served("3"), Files.readAllBytes(saved("3").toPath()));
		// The finished download stays in statusMap at status 3, and its bar, filled to 100, is
		// hidden again.
		assertEquals(3, DownManager.statusMap.get("3").getStatus());
		assertEquals(100, ((ProgressBar) detail.findViewById(R.id.activity_app_bar_status)).getProgress());
		assertEquals(View.GONE, detail.findViewById(R.id.activity_app_bar_status).getVisibility());

		Wait.until("the points for the download", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "获得5积分".equals(Wait.toast());
			}
		});
		// the points the app promises (下载即送5个金币); an app the market doesn't have earns none
		assertEquals(5, user.integral);
		// The server records the paid download as the user id and the app id joined by "_".
		assertTrue(((PointsArea) rule.server.areas.get("points")).downloadsPaid.contains(user.id + "_3"));
		Wait.Reply r = new Wait.Reply();
		// Points asked for app id "99", which the market lacks, are refused with 应用不存在, and the
		// total stays at 5.
		HttpDataManager.incIntegral(23, "99", r);
		assertEquals("应用不存在", r.await().data.toString());
		assertEquals(5, user.integral);

		// opened again, the details offer to install the saved APK
		detail = detailFromMarket("城市地图", "安装").get();
		detail.findViewById(R.id.activity_app_bt_status).performClick();
		// The second tap opens the installer on the same content URI, so the saved file is reused
		// rather than downloaded again.
		assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void pausedDownloadResumesFromTheManagerAndThenShowsInstall() throws Exception {
		ActivityController<AppDetailActivity> c = detailFromMarket("邻里聊天");
		AppDetailActivity detail = c.get();
		// the bar takes the place of the button: a tap on it pauses
		detail.findViewById(R.id.activity_app_bt_status).performClick();
		// A tap on the bar pauses the download, which sets status 2 in statusMap.
		detail.findViewById(R.id.activity_app_bar_status).performClick();
		Screen.idle();
		assertEquals(2, DownManager.statusMap.get("2").getStatus());
		// After 700 ms and another idle, the file is still shorter than the served one and no
		// installer has opened, so the pause held.
		Thread.sleep(700);
		Screen.idle();
		long reached = saved("2").length();
		assertTrue("paused before the end", reached < served("2").length);
		assertNull(shadowOf(app).getNextStartedActivity());

		// leaving the screen saves the paused download
		detail.findViewById(R.id.menu_bt_left_icon).performClick();
		c.pause().stop().destroy();
		// One row is in the database: the paused app.
		assertEquals(1, DbManager.getAllApps(app).size());

		ActivityController<AppManagerActivity> m = Robolectric.buildActivity(AppManagerActivity.class,
				new Intent(app, AppManagerActivity.class)).setup();
		View page = m.get().getWindow().getDecorView();
		// The manager's ongoing tab counts one and lists the app; its 继续 button resumes from the
		// saved state.
		assertNotNull(Screen.find(page, "进行中（1）"));
		assertNotNull(Screen.find(page, "邻里聊天"));
		Screen.find(page, "继续").performClick();

		Intent install = awaitInstall();
		// The installer gets Utils.fileUri of the saved file, and the file matches the served
		// bytes.
		assertEquals(Utils.fileUri(app, saved("2")), install.getData());
		assertArrayEquals(served("2"), Files.readAllBytes(saved("2").toPath()));

		// back from the installer: the app is listed as downloaded, ready to install
		m.pause().resume();
		page = m.get().getWindow().getDecorView();
		assertNotNull(Screen.find(page, "已下载（1）"));
		assertNotNull(Screen.find(page, "进行中（0）"));
		Screen.find(page, "安装").performClick();
		assertEquals(Utils.fileUri(app, saved("2")), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void cancelInTheManagerDropsTheDownload() throws Exception {
		AppDetailActivity detail = detailFromMarket("城市地图").get();
		detail.findViewById(R.id.activity_app_bt_status).performClick();
		// Starting and then pausing at once leaves the download unfinished when the manager opens.
		detail.findViewById(R.id.activity_app_bar_status).performClick();
		Screen.idle();
		AppManagerActivity m = Robolectric.buildActivity(AppManagerActivity.class,
				new Intent(app, AppManagerActivity.class)).setup().get();
		View page = m.getWindow().getDecorView();
		// A tap on the row opens a popup; its cancel entry removes the row, clears "3" from
		// statusMap and stops the transfer.
		Screen.up(Screen.find(page, "城市地图"), R.id.item_app_manager_rl).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_cancel_tv).performClick();
		assertNotNull(Screen.find(page, "进行中（0）"));
		assertNull(Screen.find(page, "城市地图"));
		assertNull(DownManager.statusMap.get("3"));
		// 700 ms later the file is still partial and no installer has started.
		Thread.sleep(700);
		Screen.idle();
		assertTrue(saved("3").length() < served("3").length);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anInstalledAppOpensInsteadOfDownloading() {
		// Registers the package as installed, with a launcher activity, so the market offers 运行
		// for this app and a tap launches that activity.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.gogame";
		shadowOf(app.getPackageManager()).installPackage(pi);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.gogame");
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.example.gogame";
		ri.activityInfo.name = "com.example.gogame.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, ri);

		MarketActivity market = Robolectric.buildActivity(MarketActivity.class, new Intent(app, MarketActivity.class)).setup().get();
		Screen.await(market.findViewById(R.id.activity_market_plv), "随手笔记");
		// The type tab switches to the game list, which holds this app.
		market.findViewById(R.id.activity_market_rl_type).performClick();
		ListView games = (ListView) market.findViewById(R.id.activity_market_plv_game);
		View row = (View) Screen.up(Screen.await(games, "围棋入门"), R.id.item_app_rl).getParent();
		TextView bt = (TextView) row.findViewById(R.id.item_app_bt_status);
		assertEquals("运行", bt.getText().toString());
		bt.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.gogame.Main", open.getComponent().getClassName());
		// Launching the app started no download.
		assertTrue(DownManager.statusMap.isEmpty());
	}

	@Test
	public void aSavedHalfDownloadAsksOnlyForTheRest() throws Exception {
		// what saveDowning and the paused task leave behind: a row with the bytes reached, and those bytes
		byte[] whole = served("3");
		// 8192 bytes already on disk with progress 40, so the market row shows the bar at 40 in
		// place of the button.
		int reached = 8192;
		App half = new App("3", "城市地图", "8万", "0.02", rule.server.url("img/market/app3.png"), rule.server.url("apk/3.apk"));
		half.setPackageName("com.example.maps");
		half.setDownSize(reached);
		half.setDownPro(40);
		DbManager.saveApp(half, app);
		saved("3").getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(saved("3"));
		out.write(Arrays.copyOf(whole, reached));
		out.close();

		MarketActivity market = Robolectric.buildActivity(MarketActivity.class, new Intent(app, MarketActivity.class)).setup().get();
		ListView rows = (ListView) market.findViewById(R.id.activity_market_plv);
		View row = (View) Screen.up(Screen.await(rows, "城市地图"), R.id.item_app_rl).getParent();
		assertEquals(View.GONE, row.findViewById(R.id.item_app_bt_status).getVisibility());
		assertEquals(40, ((ProgressBar) row.findViewById(R.id.item_app_bar_status)).getProgress());

		// A tap on the bar resumes; the finished file must equal the served one byte for byte, and
		// the saved row is deleted once the download is done.
		row.findViewById(R.id.item_app_bar_status).performClick();
		awaitInstall();
		assertArrayEquals(whole, Files.readAllBytes(saved("3").toPath()));
		assertEquals(0, DbManager.getAllApps(app).size());
	}

	@Test
	public void mustHavePopupDownloadsTheTickedApps() throws Exception {
		MarketActivity market = Robolectric.buildActivity(MarketActivity.class, new Intent(app, MarketActivity.class)).setup().get();
		ListView apps = (ListView) market.findViewById(R.id.activity_market_plv);
		Screen.await(apps, "随手笔记");
		GridView posters = (GridView) apps.findViewById(R.id.grilview_gv);
		// Three posters; a tap on the first opens the must-have popup, which also lists three
		// apps.
		assertEquals(3, posters.getCount());
		posters.performItemClick(null, 0, 0);
		View pop = shadowOf(app).getLatestPopupWindow().getContentView();
		GridView must = (GridView) pop.findViewById(R.id.pop_gv_install);
		assertEquals(3, must.getCount());
		// all are ticked; a tap unticks the chat app
		must.performItemClick(null, 1, 1);
		// Only the ticked apps download: "1" and "4" reach status 3, while "2" never enters
		// statusMap and gets no file.
		pop.findViewById(R.id.popwindow_bt_install).performClick();

		Wait.until("both ticked apps downloaded", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return DownManager.statusMap.get("1") != null && DownManager.statusMap.get("1").getStatus() == 3
						&& DownManager.statusMap.get("4") != null && DownManager.statusMap.get("4").getStatus() == 3;
			}
		});
		assertNull(DownManager.statusMap.get("2"));
		assertArrayEquals(served("4"), Files.readAllBytes(saved("4").toPath()));
		assertFalse(saved("2").exists());
	}

	@Test
	public void aFailedDownloadIsReported() throws Exception {
		// Opens the details directly, with isSearch false, for an app whose APK url the server
		// does not serve.
		App dead = new App("9", "失效应用", "1万", "0.02", rule.server.url("img/market/app1.png"), rule.server.url("apk/9.apk"));
		Intent it = new Intent(app, AppDetailActivity.class);
		it.putExtra("isSearch", false);
		it.putExtra("app", dead);
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, it).setup().get();
		detail.findViewById(R.id.activity_app_bt_status).performClick();
		Wait.until("the failure", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// A failed download sits in statusMap with status 0.
				return DownManager.statusMap.get("9") != null && DownManager.statusMap.get("9").getStatus() == 0;
			}
		});
		Screen.idle();
		TextView bt = (TextView) detail.findViewById(R.id.activity_app_bt_status);
		// After the failure the button returns with 下载, the bar is hidden, no installer starts and
		// no points are paid.
		assertEquals(View.VISIBLE, bt.getVisibility());
		assertEquals("下载", bt.getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.activity_app_bar_status).getVisibility());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, user.integral);
	}
}
