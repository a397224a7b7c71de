package com.syvezo.wall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.utils.ActivityManager;
import com.syvezo.wall.utils.Utils;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server for each test and points HttpDataManager's URLs at it. */
public class ServerRule extends ExternalResource {
	public StubServer server;
	private String base, http, web;

	@Override
	protected void before() throws Throwable {
		// Android's UI thread is named "main", and BaseUtil.isCurrentUiThread goes by that name.
		Thread.currentThread().setName("main");
		// The session and the screen stack are static: each test starts logged out with no screens.
		Utils.id = Utils.username = Utils.password = "";
		Utils.account = 0;
		Utils.setUserInfo(null);
		ActivityManager.activityStack.clear();
		// FileProvider keeps the folders it first read for its authority; each test has new ones.
		Field folders = FileProvider.class.getDeclaredField("sCache");
		folders.setAccessible(true);
		((Map<?, ?>) folders.get(null)).clear();
		server = StubServer.start();
		base = HttpDataManager.BASE_URL;
		http = HttpDataManager.HTTP_URL;
		web = HttpDataManager.WEB_URL;
		HttpDataManager.BASE_URL = server.url("interface.php");
		HttpDataManager.HTTP_URL = server.root;
		HttpDataManager.WEB_URL = server.url("interface/goldmarket/index.php");
	}

	/** Adds the account, password "pw", to the server and logs it in (see login(User, String)). */
	public User login(String account) {
		return login(server.addUser(account, Utils.md5code("pw")), "pw");
	}

	/** Logs the user in through HttpDataManager, as LoginActivity does; a refusal fails the test. */
	public static User login(User u, String password) {
		Wait.Reply r = new Wait.Reply();
		HttpDataManager.login(RuntimeEnvironment.getApplication(), u.account, password, r);
		assertEquals("login: " + r.await().data, 0, r.resCode);
		return u;
	}

	@Override
	protected void after() {
		// Replies still on their way reach this test's screens, not the next test's (up to 2 s).
		long end = System.currentTimeMillis() + 2000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (!server.quiet() && System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		HttpDataManager.BASE_URL = base;
		HttpDataManager.HTTP_URL = http;
		HttpDataManager.WEB_URL = web;
	}
}
