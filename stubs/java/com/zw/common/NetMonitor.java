// Stands in for the maker's common library (com.zw.common, not available): follows connectivity
// changes and tells the current network type. Written from the app's callers.
package com.zw.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetMonitor extends BroadcastReceiver {
	private static volatile Integer netType;

	public static NetMonitor register(Context ctx) {
		NetMonitor monitor = new NetMonitor();
		netType = typeOf(ctx);
		ctx.registerReceiver(monitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return monitor;
	}

	/** The active network's ConnectivityManager.TYPE_*, null when offline or not registered. */
	public static Integer getNetType() {
		return netType;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		netType = typeOf(context);
	}

	private static Integer typeOf(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : null;
	}
}
