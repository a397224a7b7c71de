/*
 * Tests registration against the ServerRule server. It covers the prompt that the main screen
 * shows on a first start without an account, the SMS code flow through to being logged in, refusal
 * of a phone that is already known or a wrong code, and the agreement page the server serves.
 * prompts() picks the MyAlertDialog instances out of the dialogs shown so far. After registering,
 * the test checks the server user, that the code was used up, and the session id and saved
 * username.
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
import android.webkit.WebView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.RegiestActivity;
import com.syvezo.wall.ui.RegiestWebActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.MyAlertDialog;
import com.syvezo.wall.Wait;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Registering with an SMS code, then logged in at once. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		Screens.reset();
	}

	/**
	 * Reaches the register screen through the login screen's link, as a user would.
	 */
	private RegiestActivity open() {
		LoginActivity login = Screens.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, R.id.activity_login_tv_regiest);
		return next(login, RegiestActivity.class);
	}

	/** The prompt of the first start without an account; later starts show none. */
	private static List<Dialog> prompts() {
		// getShownDialogs also lists dialogs that have since been closed, so the count adds up
		// across main screens started in the same test.
		List<Dialog> l = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof MyAlertDialog) {
				l.add(d);
			}
		}
		return l;
	}

	@Test
	public void theFirstStartPromptsToRegisterWithTheSmsCodeThenLoggedIn() {
		TwiceMainActivity m = Screens.main();
		// A first start with no account shows exactly one prompt.
		assertEquals(1, prompts().size());
		Dialog prompt = prompts().get(0);
		prompt.findViewById(R.id.dialog_myalert_bt_regiest).performClick();
		// The register button closes the prompt before the register screen starts.
		assertFalse(prompt.isShowing());
		RegiestActivity a = next(m, RegiestActivity.class);
		type(a, R.id.activity_regiest_et_phone, "13700000001");
		click(a, R.id.activity_regiest_bt_code);
		Wait.toast("短信已发送");
		String code = rule.server.codes.get("13700000001");
		// Once the code is sent, the button turns into a countdown whose label starts with
		// "重新发送(".
		assertTrue(text(a, R.id.activity_regiest_bt_code).startsWith("重新发送("));

		type(a, R.id.activity_regiest_et_code, code);
		type(a, R.id.activity_regiest_et_pwd, "secret1");
		type(a, R.id.activity_regiest_et_invite, "ABC");
		click(a, R.id.activity_regiest_bt_regiest);
		// Registering logs in at once and opens the main screen; waitStarted polls for that
		// Intent.
		Screens.waitStarted(a, TwiceMainActivity.class);
		User u = rule.server.user("13700000001");
		assertEquals(Utils.md5code("secret1"), u.password);
		// A used code is removed from the server's map, so it cannot be used twice.
		assertNull(rule.server.codes.get("13700000001"));
		assertEquals(String.valueOf(u.id), Utils.id);
		// Reloads the saved account into Utils.username so the next line reads what was saved.
		Utils.getAccountPreferences(RuntimeEnvironment.getApplication());
		assertEquals("13700000001", Utils.username);
		// The count below stays at one, so this second start adds no prompt even with the session
		// id cleared.
		Utils.id = "";
		Screens.main();
		assertEquals(1, prompts().size());
	}

	@Test
	public void aWrongCodeShowsTheServersMessageAndAKnownPhoneGetsNoCode() {
		rule.server.addUser("13700000002", Utils.md5code("x"));
		RegiestActivity a = open();
		type(a, R.id.activity_regiest_et_phone, "13700000002");
		click(a, R.id.activity_regiest_bt_code);
		// A known phone gets no code, and the button keeps its label, so no countdown started.
		Wait.toast("该手机号已注册");
		assertNull(rule.server.codes.get("13700000002"));
		assertEquals("获取验证码", text(a, R.id.activity_regiest_bt_code));

		// A code is sent for this phone, so the typed "000000" is checked against a real code and
		// refused with the server's message.
		rule.server.sendCode("13700000003");
		type(a, R.id.activity_regiest_et_phone, "13700000003");
		type(a, R.id.activity_regiest_et_code, "000000");
		type(a, R.id.activity_regiest_et_pwd, "secret");
		click(a, R.id.activity_regiest_bt_regiest);
		Wait.toast("验证码错误");
		assertNull(rule.server.user("13700000003"));
		// A failed registration creates no server user and leaves the session id empty.
		assertEquals("", Utils.id);
	}

	@Test
	public void theUnderlinedLinkOpensTheAgreementTheServerServes() throws Exception {
		RegiestActivity a = open();
		click(a, R.id.activity_regiest_tv_login);
		RegiestWebActivity web = next(a, RegiestWebActivity.class);
		// The WebView shadow records the last URL the page was asked to load.
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(rule.server.url("web/agreement.html"), url);
		assertEquals("用户协议", text(web, R.id.menu_tv_title));
		// Fetches that URL from the test server to check that it serves the agreement page.
		InputStream in = new URL(url).openStream();
		assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户注册协议"));
		in.close();
	}
}
