/*
 * Drives the account calls of HttpDataManager against the server that ServerRule provides, and
 * checks both what the server stored and what the client copied into Utils's static fields. Each
 * call fills a Reply, and await blocks the test thread until the asynchronous result arrives, so
 * its resCode and data can be read directly. Tests change the server's behaviour by replacing an
 * entry in rule.server.commands or by editing a User between calls, and one test points
 * HttpDataManager.BASE_URL at a closed port. Utils is static state, so a test that checks a field
 * stays unchanged sets that field first.
 */
package com.syvezo.wall.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait.Reply;
import com.syvezo.wall.app.App;
import com.syvezo.wall.common.DataException;
import com.syvezo.wall.net.been.LoginReq;
import com.syvezo.wall.net.been.RegiestReq;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.utils.Utils;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Registering and logging in through HttpDataManager, DataLoader and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AccountTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void registerWithTheSentCodeThenLoginFillsUtils() {
		Reply sent = new Reply();
		// The code the server generated for this number is read back from rule.server.codes
		// afterwards, so the test can register without knowing how codes are made.
		HttpDataManager.getCode(0, "13800000001", "register", sent);
		assertEquals(0, sent.await().resCode);
		String code = rule.server.codes.get("13800000001");

		Reply reg = new Reply();
		// The reply carries a RegiestReq whose user id must equal the id the server assigned. The
		// server keeps the md5 of the password, not the password itself.
		HttpDataManager.doRegister("13800000001", "imei", "secret", code, "", "", reg);
		assertEquals(0, reg.await().resCode);
		User u = rule.server.user("13800000001");
		assertEquals(u.id, ((RegiestReq) reg.data).getUser().getUserId());
		assertEquals(Utils.md5code("secret"), u.password);

		// These fields are changed on the server's record after registering, so the login below
		// can only show them if it reads them from its own reply.
		u.nickname = "阿明";
		u.integral = 35;
		Reply login = new Reply();
		HttpDataManager.login(RuntimeEnvironment.getApplication(), "13800000001", "secret", login);
		assertEquals(0, login.await().resCode);
		assertTrue(login.data instanceof LoginReq);
		// Login stores the id as a string in Utils.id, the integral in Utils.account and the
		// parsed user as Utils's user info.
		assertEquals(String.valueOf(u.id), Utils.id);
		assertEquals(35, Utils.account);
		assertEquals("阿明", Utils.getUserInfo().getNickname());
	}

	@Test
	public void wrongPasswordBringsTheServersMessage() {
		// The stored password is an md5 hash, as registration stores it, so this login fails only
		// on the password comparison.
		rule.server.addUser("13800000002", Utils.md5code("right"));
		Reply login = new Reply();
		HttpDataManager.login(RuntimeEnvironment.getApplication(), "13800000002", "wrong", login);
		assertNotEquals(0, login.await().resCode);
		assertEquals("密码错误", login.data.toString());
	}

	@Test
	public void replyWithoutARequiredKeyIsAnErrorAndLeavesUtils() {
		rule.server.addUser("13800000003", Utils.md5code("pw"));
		// Replaces userLogin so that it returns an otherwise normal login reply with the qq key
		// removed.
		rule.server.commands.put("userLogin", new StubServer.Command() {
			@Override
			public JSONObject run(StubServer.Req q) throws Exception {
				JSONObject data = rule.server.user(q.s("account")).login(0);
				data.remove("qq");
				return StubServer.ok(data);
			}
		});
		// Utils.id is cleared first, so the last check proves the failed parse wrote nothing,
		// rather than passing on a value left by another test.
		Utils.id = "";
		Reply login = new Reply();
		HttpDataManager.login(RuntimeEnvironment.getApplication(), "13800000003", "pw", login);
		assertNotEquals(0, login.await().resCode);
		// The missing key comes back as a DataException in data, not as a partly filled user.
		assertTrue(login.data instanceof DataException);
		assertEquals("", Utils.id);
	}

	@Test
	public void loginKeepsVipTimeInMillisAndAnyNonZeroIsnet() throws Exception {
		// Parses a crafted reply without the network. vip_time 86400 is read as seconds and kept
		// as 86400 × 1000 = 86400000 ms. isnet 2 reads as true, so any non-zero value counts.
		JSONObject data = new User(7, "13800000004", "").login(2).put("vip_time", 86400).put("isnet", 2)
				.put("is_member", 1);
		// With paste_times removed, past_times falls back to 0.
		data.remove("paste_times");
		LoginReq req = new LoginReq(new HashMap<String, Object>(), "userLogin", "13800000004");
		req.parseJson(StubServer.ok(data));
		assertEquals(86400000L, req.getUser().getVip_time());
		assertTrue(req.getUser().isIsnet());
		assertTrue(req.getUser().isIs_member());
		assertEquals(0, req.getUser().getPast_times());
		assertEquals(2, req.getUser().getCart_sum());
		// parseJson also stores the parsed user as Utils's user info.
		assertEquals(req.getUser(), Utils.getUserInfo());
	}

	@Test
	public void serverNotThereIsAnErrorNotAHang() throws Exception {
		// Binding port 0 and closing the socket gives a local port with no listener, so the
		// request is refused at once rather than timing out.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		HttpDataManager.BASE_URL = "http://127.0.0.1:" + port + "/interface.php";
		Reply version = new Reply();
		HttpDataManager.checkVersion(version);
		assertNotEquals(0, version.await().resCode);
		// The refusal reaches the Reply as the ConnectException itself with a non-zero code, so
		// await returns instead of hanging.
		assertTrue(version.data instanceof ConnectException);
	}
}
