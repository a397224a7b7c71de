/*
 * Starts LaunchActivity against rule.server and follows where it leads. It reaches the main screen
 * after logging in with a stored account, without a network, or after a failed login. It opens a
 * push target when started with notify extras, the guide on a first start, and an update dialog
 * whose confirm downloads the APK and starts an installer. next() advances the main looper in 500
 * ms steps until the splash has started something, because the splash works through delayed
 * messages. Before each test the stored account is blanked and the guide is marked as passed, so a
 * test that needs otherwise changes these first.
 */
package com.syvezo.wall.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.Version;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.GuideActivity;
import com.syvezo.wall.ui.LaunchActivity;
import com.syvezo.wall.ui.NoticeDetailActivity;
import com.syvezo.wall.ui.NotifyWebActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start and the update offer: LaunchActivity through the splash into the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public ServerRule rule = new ServerRule();
	private Application app;

	@Before
	public void passedGuide() {
		app = RuntimeEnvironment.getApplication();
		// Blank credentials by default; tests that expect a login store their own account.
		stored("", "");
		// Marks the guide as seen; without it the splash goes to GuideActivity, as the first-start
		// test shows after clearing the preferences.
		Utils.saveHasPreferences(app);
	}

	/** Runs the splash (its steps are delayed messages) until it starts the next screen. */
	static Intent next(final Activity a) {
		Wait.until("the next screen", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Each poll moves the main looper clock 500 ms ahead, running the splash messages
				// due by then.
				ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
				// Peeks so the intent stays queued for the return below.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(a).getNextStartedActivity();
	}

	/** The account a former session saved; a new process has not read it yet. */
	private void stored(String account, String password) {
		Utils.saveAccountPreferences(app, account, password);
		// Clears the in-memory copies so the credentials must come from preferences, as in a new
		// process.
		Utils.username = Utils.password = "";
	}

	static LaunchActivity launch() {
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	@Test
	public void startLogsInWithTheStoredAccountAndOpensTheMainScreen() {
		// The server holds the MD5 of the password, while the preference keeps the plain text the
		// app hashes when logging in.
		User u = rule.server.addUser("13900000001", Utils.md5code("pw1"));
		stored("13900000001", "pw1");
		Intent it = next(launch());
		assertEquals(TwiceMainActivity.class.getName(), it.getComponent().getClassName());
		// Utils.id is set only by a successful login; the next two tests expect it to stay empty.
		assertEquals(String.valueOf(u.id), Utils.id);
	}

	@Test
	public void withoutNetworkTheSplashGoesStraightOnWithoutLoggingIn() {
		rule.server.addUser("13900000002", Utils.md5code("pw2"));
		stored("13900000002", "pw2");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the splash skip the login but still continue.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent it = next(launch());
		assertEquals(TwiceMainActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("", Utils.id);
	}

	@Test
	public void aFailedLoginStillEntersTheApp() {
		rule.server.addUser("13900000003", Utils.md5code("right"));
		// A wrong password makes the login fail, yet the start goes on to the main screen.
		stored("13900000003", "wrong");
		Intent it = next(launch());
		assertEquals(TwiceMainActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("", Utils.id);
	}

	@Test
	public void aPushStartOpensItsScreenInstead() {
		Intent web = new Intent(app, LaunchActivity.class).putExtra("notify", true).putExtra("type", 1)
				.putExtra("url", rule.server.url("act/1.html")).putExtra("title", "活动");
		// With notify true, LaunchActivity forwards during setup, without the splash, to the
		// screen the type picks, passing url or id through.
		LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class, web).setup().get();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(NotifyWebActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(rule.server.url("act/1.html"), it.getStringExtra("url"));

		Intent notice = new Intent(app, LaunchActivity.class).putExtra("notify", true).putExtra("type", 2).putExtra("id", 7);
		a = Robolectric.buildActivity(LaunchActivity.class, notice).setup().get();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(7, it.getIntExtra("id", 0));

		// a kind of push with no screen of its own goes through the splash to the main screen
		a = Robolectric.buildActivity(LaunchActivity.class, new Intent(app, LaunchActivity.class).putExtra("notify", true).putExtra("type", 4)).setup().get();
		// Type 4 has no screen of its own, so next() must run the splash.
		assertEquals(TwiceMainActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void theFirstStartShowsTheGuideUntilItIsPassed() {
		// Clearing the "wall" preferences drops the guide-passed flag that setUp stored.
		app.getSharedPreferences("wall", Context.MODE_PRIVATE).edit().clear().commit();
		Intent it = next(launch());
		assertEquals(GuideActivity.class.getName(), it.getComponent().getClassName());

		GuideActivity g = Robolectric.buildActivity(GuideActivity.class, it).setup().get();
		((ImageButton) g.findViewById(R.id.activity_view_pager_bt)).performClick();
		assertEquals(TwiceMainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Utils.getHasPreferences(app));
	}

	@Test
	public void aNewerVersionIsOfferedAndItsApkDownloaded() throws Exception {
		// The APK is written to external storage, which must report as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Raises the served version code to 2, which the test expects to be newer than the
		// installed one, so an update is offered.
		rule.server.data("start").getJSONObject("version").put("code", 2).put("description", "修复若干问题");
		Intent it = next(launch());
		// The version reply reaches the main screen as the serializable extra req, with isUpdate
		// 1.
		Version v = (Version) it.getSerializableExtra("req");
		assertEquals(1, v.getIsUpdate());

		final TwiceMainActivity m = Robolectric.buildActivity(TwiceMainActivity.class, it).setup().get();
		Dialog d = null;
		// Several dialogs may be shown; the last one holding the message view is taken as the
		// update dialog.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.findViewById(R.id.cheletong_dialog_tv_msg) != null) {
				d = shown;
			}
		}
		assertEquals("版本更新", ((TextView) d.findViewById(R.id.cheletong_dialog_tv_title)).getText().toString());
		assertEquals("修复若干问题", ((TextView) d.findViewById(R.id.cheletong_dialog_tv_msg)).getText().toString());
		d.findViewById(R.id.cheletong_dialog_btn_ok).performClick();
		Wait.installer();
		File apk = new File(Environment.getExternalStorageDirectory(), "newland/wall.apk");
		// The downloaded file must have the served APK's length.
		assertEquals(new File("stubs/server/www/apk/wall.apk").length(), apk.length());
		// The installer is started with the URI Utils.fileUri gives for the downloaded file.
		assertEquals(Utils.fileUri(app, apk), shadowOf(app).getNextStartedActivity().getData());
		// Starting the install leaves the main screen running.
		assertFalse(m.isFinishing());
	}
}
