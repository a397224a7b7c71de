/*
 * Tests the two password flows against the ServerRule server. One is the reset from the login
 * screen's forgotten-password link, which uses an SMS code. The other is the change made from my
 * account while logged in. After the send button is clicked, the code is read from the server's
 * codes map and typed back as a user would. Each success is checked on the server User's stored
 * md5 hash.
 */
package com.syvezo.wall.account;

import static com.syvezo.wall.account.Screens.click;
import static com.syvezo.wall.account.Screens.next;
import static com.syvezo.wall.account.Screens.text;
import static com.syvezo.wall.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.CustomerServiceActivity;
import com.syvezo.wall.ui.ForgetPwdActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.ResetPwdActivity;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A forgotten password reset from the login screen, and the logged-in change from my account. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		// Zeroes the SMS countdowns so that a send button's label is not left as a running
		// countdown.
		Screens.reset();
	}

	/**
	 * Opens the login screen, clicks the link, and builds the screen it started; Screens.next
	 * throws an AssertionError if any other screen started.
	 */
	private ForgetPwdActivity forget() {
		LoginActivity login = Screens.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, R.id.activity_login_tv_forget_pwd);
		return next(login, ForgetPwdActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		User u = rule.server.addUser("13600000001", Utils.md5code("old"));
		ForgetPwdActivity a = forget();
		type(a, R.id.activity_forget_et_phone, "13600000001");
		click(a, R.id.activity_forget_bt_code);
		// The code is put into the codes map only once the send has finished, so this wait comes
		// before the map is read.
		Wait.toast("短信已发送");
		type(a, R.id.activity_forget_et_code, rule.server.codes.get("13600000001"));
		type(a, R.id.activity_forget_et_pwd, "new1");
		click(a, R.id.activity_forget_bt_reset);
		// The success toast is read only after the screen has closed.
		Screens.waitFinished(a);
		assertEquals("密码重置成功", Wait.toast());
		assertEquals(Utils.md5code("new1"), u.password);
	}

	@Test
	public void resetRefusesAnEmptyCodeAndShowsTheServersMessageForAWrongOne() {
		User u = rule.server.addUser("13600000002", Utils.md5code("old"));
		ForgetPwdActivity a = forget();
		type(a, R.id.activity_forget_et_phone, "13600000002");
		type(a, R.id.activity_forget_et_pwd, "new2");
		// A reset with no code is refused with a toast.
		click(a, R.id.activity_forget_bt_reset);
		assertEquals("验证码不能空", Wait.toast());

		// No code was sent for this phone, so "123" cannot match. The server's own message is
		// shown, the hash stays "old" and the screen stays open.
		type(a, R.id.activity_forget_et_code, "123");
		click(a, R.id.activity_forget_bt_reset);
		Wait.toast("验证码错误");
		assertEquals(Utils.md5code("old"), u.password);
		assertFalse(a.isFinishing());

		// For an unregistered phone the server refuses to send a code, and the button keeps its
		// label, so no countdown started.
		type(a, R.id.activity_forget_et_phone, "13600000009");
		click(a, R.id.activity_forget_bt_code);
		Wait.toast("该手机号未注册");
		assertEquals("获取验证码", text(a, R.id.activity_forget_bt_code));
	}

	@Test
	public void loggedInUserChangesThePasswordFromMyAccountAndLogsInAgain() {
		// Adds the user with the md5 of "old" and logs in as that user.
		User u = Screens.login(rule, "13600000003", "old");
		CustomerServiceActivity account = Screens.start(CustomerServiceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class));
		click(account, R.id.activity_customer_server_ll_pwd);
		ResetPwdActivity a = next(account, ResetPwdActivity.class);
		// The phone is masked to its first three and last four digits: 13600000003 becomes
		// 136***0003.
		assertEquals("点击发送验证码至136***0003", text(a, R.id.activity_reset_pwd_tv_info));
		click(a, R.id.activity_reset_pwd_bt_code);
		Wait.toast("短信已发送");
		assertEquals("验证码已发送至136***0003", text(a, R.id.activity_reset_pwd_tv_info));
		type(a, R.id.activity_reset_pwd_et_code, rule.server.codes.get("13600000003"));
		type(a, R.id.activity_reset_pwd_et_pwd, "new3");
		click(a, R.id.activity_reset_pwd_bt_reset);
		// After a successful change the app starts LoginActivity; this polls for it and fails if
		// any other screen starts.
		Screens.waitNext(a, LoginActivity.class);
		assertEquals("密码修改成功，请重新登录", Wait.toast());
		assertEquals(Utils.md5code("new3"), u.password);
	}
}
