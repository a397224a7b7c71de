package com.syvezo.wall.stores;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvezo.wall.Wait;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.server.StubServer;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.ServeActivity;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.ServerRule;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the store and after-sales tests start from. */
class Given {
	/** A last-known fix on the network provider, where the location stand-in reads it: one fix in all. */
	static void fixAt(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setAccuracy(20);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
	}

	/** A server user, logged in through HttpDataManager. */
	static User loggedIn(StubServer server, String account) {
		Utils.password = "pw";
		return ServerRule.login(server.addUser(account, Utils.md5code("pw")), "pw");
	}

	/** The 超级售后 hub as 百宝箱 opens it. */
	static ServeActivity serve() {
		return Robolectric.buildActivity(ServeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServeActivity.class)).setup().get();
	}

	/** Opens a filter of ServerMapActivity and taps a row of one of its two lists once the lists are filled. */
	static void pick(android.app.Activity map, int filterId, int listId, final int position) {
		map.findViewById(filterId).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView lv = (ListView) pop.getContentView().findViewById(listId);
		Wait.until("the filter rows", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > position;
			}
		});
		lv.performItemClick(null, position, position);
	}
}
