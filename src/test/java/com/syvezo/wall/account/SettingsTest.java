/*
 * Tests the settings screen, SetFragment, and the feedback screen against the ServerRule server.
 * The tests cover clearing cached image and download files; logging out, which must clear the
 * session, the saved account and the chat login; the update check, driven by the server's "start"
 * data, down to the APK download; the about page; and feedback, which is stored in the server's
 * account area.
 */
package com.syvezo.wall.account;

import static com.syvezo.wall.account.Screens.click;
import static com.syvezo.wall.account.Screens.next;
import static com.syvezo.wall.account.Screens.text;
import static com.syvezo.wall.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.app.App;
import com.syvezo.wall.chat.applib.controller.HXSDKHelper;
import com.syvezo.wall.fragment.SetFragment;
import com.syvezo.wall.server.AccountArea;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.FeedBackActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.ui.WebAboutUsActivity;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings (clear cache, about, update check, log out) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		Screens.reset();
	}

	/**
	 * Builds the settings screen straight from an explicit Intent, with no main screen behind it.
	 */
	private SetFragment settings() {
		return Screens.start(SetFragment.class, new Intent(RuntimeEnvironment.getApplication(), SetFragment.class));
	}

	/**
	 * Creates the parent folders and writes a one-byte file, so clearing the cache has something
	 * to delete.
	 */
	private static File file(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(1);
		out.close();
		return f;
	}

	@Test
	public void clearCacheEmptiesTheImageAndDownloadFolders() throws Exception {
		// Puts one file in the image folder and one in the download folder, and both must be gone
		// after clearing.
		File image = file(App.getRoot() + "myimages/a.png");
		File apk = file(Utils.getCache(RuntimeEnvironment.getApplication()) + "Download/Application/b.apk");
		SetFragment a = settings();
		click(a, R.id.settings_clear_btn);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定清除缓存吗？", text(d, R.id.cheletong_dialog_tv_msg));
		// Clearing happens only after the confirm button in the dialog is pressed.
		d.findViewById(R.id.cheletong_dialog_btn_ok).performClick();
		Wait.toast("清除完成！");
		assertFalse(image.exists());
		assertFalse(apk.exists());
	}

	@Test
	public void logOutClearsTheSessionAndTheChatAndOpensLogin() {
		// Logs in and also saves the account preferences, so logging out has both to clear.
		Screens.login(rule, "13400000001", "pw");
		Utils.saveAccountPreferences(RuntimeEnvironment.getApplication(), "13400000001", "pw");
		// Logs in to chat, and on success records the id and password in HXSDKHelper, so logging
		// out is also checked against a chat login.
		EMChatManager.getInstance().login("13400000001", "pw", new EMCallBack() {
			@Override
			public void onSuccess() {
				HXSDKHelper.getInstance().setHXId("13400000001");
				HXSDKHelper.getInstance().setPassword("pw");
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		TwiceMainActivity m = Screens.main();
		// The meun4 tab opens the settings screen.
		click(m, R.id.meun4);
		SetFragment a = next(m, SetFragment.class);
		// The exit button shows for a logged-in user; the last check in this test expects it GONE
		// once logged out.
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_setting_bt_exit).getVisibility());
		click(a, R.id.activity_setting_bt_exit);
		// Logging out opens the login screen, and next fails if any other screen started.
		next(a, LoginActivity.class);
		assertEquals("", Utils.id);
		assertNull(Utils.getUserInfo());
		// Reloads the saved account so the two checks below see what is stored now, not what the
		// fields held before.
		Utils.getAccountPreferences(RuntimeEnvironment.getApplication());
		assertEquals("", Utils.username);
		assertEquals("", Utils.password);
		assertNull(EMChatManager.getInstance().currentUser);
		assertFalse(HXSDKHelper.getInstance().isLogined());

		SetFragment again = settings();
		assertEquals(View.GONE, again.findViewById(R.id.activity_setting_bt_exit).getVisibility());
	}

	@Test
	public void updateCheckSaysUpToDateOrOffersTheNewVersion() throws Exception {
		SetFragment a = settings();
		click(a, R.id.settings_update_btn);
		// With the server's default version data, the check finds nothing newer.
		Wait.toast("暂无更新");

		// Raising the version code to 99 in the server's "start" data, with a description, makes
		// the next check offer an update.
		rule.server.data("start").getJSONObject("version").put("code", 99).put("description", "修复问题");
		click(a, R.id.settings_update_btn);
		// The condition needs the latest dialog to be showing and titled 版本更新, so any other dialog
		// does not satisfy it.
		Wait.until("the update dialog", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.cheletong_dialog_tv_title) != null
						&& "版本更新".equals(text(d, R.id.cheletong_dialog_tv_title));
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("修复问题", text(d, R.id.cheletong_dialog_tv_msg));
		// The cancel button is visible, so the update dialog can be declined.
		assertEquals(View.VISIBLE, d.findViewById(R.id.cheletong_dialog_btn_cancel).getVisibility());

		// 确定 downloads the version's APK, not the reply of the version request.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		d.findViewById(R.id.cheletong_dialog_btn_ok).performClick();
		// Waits for the download to finish before the file is compared.
		Wait.installer();
		File apk = new File(Environment.getExternalStorageDirectory(), "newland/wall.apk");
		// The saved file must be exactly as long as the APK the stub server serves.
		assertEquals(new File("stubs/server/www/apk/wall.apk").length(), apk.length());
	}

	@Test
	public void aboutShowsThePageTheServerServes() {
		SetFragment a = settings();
		click(a, R.id.activity_set_aboutus);
		WebAboutUsActivity web = next(a, WebAboutUsActivity.class);
		assertEquals(rule.server.url("web/about.html"),
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("关于我们", text(web, R.id.menu_tv_title));
	}

	@Test
	public void feedbackIsSentWithTheUserAndAnEmptyOneIsRefused() {
		User u = Screens.login(rule, "13400000002", "pw");
		SetFragment a = settings();
		click(a, R.id.settings_feedback_btn);
		FeedBackActivity f = next(a, FeedBackActivity.class);
		// The server's account area keeps each feedback as an array of user id and text.
		AccountArea area = (AccountArea) rule.server.areas.get("account");
		// Feedback of only spaces counts as empty: it is refused and nothing reaches the server.
		type(f, R.id.et_feedback, "   ");
		click(f, R.id.btn_submit);
		assertEquals("请输入反馈意见!", Wait.toast());
		assertTrue(area.opinions.isEmpty());

		type(f, R.id.et_feedback, "希望多些优惠券");
		click(f, R.id.btn_submit);
		Screens.waitFinished(f);
		assertEquals("反馈成功", Wait.toast());
		assertEquals(1, area.opinions.size());
		// The feedback carries the logged-in user's id as a string.
		assertEquals(String.valueOf(u.id), area.opinions.get(0)[0]);
		assertEquals("希望多些优惠券", area.opinions.get(0)[1]);
	}
}
