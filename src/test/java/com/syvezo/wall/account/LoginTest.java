/*
 * Drives LoginActivity against the test server, with a counting wrapper around the server's
 * userLogin command. The count shows whether a request was really sent. One test reaches the login
 * through the gate on the 我的 tab and checks the returned result, the session fields and the saved
 * credentials. Another opens LoginActivity directly and expects the main screen. The third checks
 * that empty fields are refused on the client and that a wrong password shows the server's
 * message.
 */
package com.syvezo.wall.account;

import static com.syvezo.wall.account.Screens.click;
import static com.syvezo.wall.account.Screens.next;
import static com.syvezo.wall.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public ServerRule rule = new ServerRule();
	/**
	 * JUnit builds a new instance for each test, so this count starts at 0 in every test.
	 */
	private int logins;

	@Before
	public void setUp() {
		Screens.reset();
		// The real handler is kept so that the wrapper can hand each request on and the server
		// still answers as usual.
		final StubServer.Command real = rule.server.commands.get("userLogin");
		rule.server.commands.put("userLogin", new StubServer.Command() {
			@Override
			public JSONObject run(StubServer.Req q) throws Exception {
				// The count rises before the request is handed on, so refused logins are counted
				// too.
				logins++;
				return real.run(q);
			}
		});
	}

	/** Logged out, any row of the 我的 tab opens the login gate. */
	private LoginActivity gate() {
		Utils.saveRegiestDialog(RuntimeEnvironment.getApplication());
		TwiceMainActivity m = Screens.myTab();
		click(m, R.id.activity_mywallet_ll_coupon);
		LoginActivity login = next(m, LoginActivity.class);
		// The gate passes NO=true; the first test asserts that a login opened this way returns a
		// result instead of opening a screen.
		assertTrue(login.getIntent().getBooleanExtra("NO", false));
		return login;
	}

	@Test
	public void loginFromTheGateFillsTheSessionAndReturnsToTheCaller() {
		// The server keeps the MD5 of the password, while the form is typed with the plain text.
		User u = rule.server.addUser("13900000001", Utils.md5code("pw123"));
		u.nickname = "小王";
		// The integral value 35 is checked below as Utils.account.
		u.integral = 35;
		LoginActivity a = gate();
		type(a, R.id.activity_login_et_username, "13900000001");
		type(a, R.id.activity_login_et_pwd, "pw123");
		click(a, R.id.activity_login_bt_login);
		Screens.waitFinished(a);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Nothing was started, so control goes back to the screen that opened the gate.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(String.valueOf(u.id), Utils.id);
		assertEquals(35, Utils.account);
		assertEquals("小王", Utils.getUserInfo().getNickname());
		assertEquals("13900000001", Utils.getUserInfo().getPhone());
		// This reloads the stored credentials into Utils.username and Utils.password, which shows
		// the login saved them.
		Utils.getAccountPreferences(RuntimeEnvironment.getApplication());
		assertEquals("13900000001", Utils.username);
		assertEquals("pw123", Utils.password);
	}

	@Test
	public void loginOpenedDirectlyGoesToTheMainScreen() {
		rule.server.addUser("13900000002", Utils.md5code("pw"));
		LoginActivity a = Screens.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(a, R.id.activity_login_et_username, "13900000002");
		type(a, R.id.activity_login_et_pwd, "pw");
		click(a, R.id.activity_login_bt_login);
		// Without the gate's extra, a successful login opens the main screen.
		Screens.waitStarted(a, TwiceMainActivity.class);
		assertFalse(Utils.isEmpter(Utils.id));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequestAndAWrongPasswordShowsTheServersMessage() {
		rule.server.addUser("13900000003", Utils.md5code("right"));
		LoginActivity a = Screens.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(a, R.id.activity_login_et_username, "13900000003");
		// The password field is still empty here.
		click(a, R.id.activity_login_bt_login);
		Wait.toast("用户名或密码不能为空");
		type(a, R.id.activity_login_et_username, "");
		type(a, R.id.activity_login_et_pwd, "right");
		click(a, R.id.activity_login_bt_login);
		// Neither empty-field attempt reached the server.
		assertEquals(0, logins);

		type(a, R.id.activity_login_et_username, "13900000003");
		type(a, R.id.activity_login_et_pwd, "wrong");
		click(a, R.id.activity_login_bt_login);
		Wait.toast("密码错误");
		assertEquals(1, logins);
		// A failed login leaves the session id as empty as ServerRule set it.
		assertEquals("", Utils.id);
		// The screen stays open so the user can try again.
		assertFalse(a.isFinishing());
	}
}
