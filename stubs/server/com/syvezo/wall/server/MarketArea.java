// Part of the stand-in server (see StubServer): app market and APK downloads.
package com.syvezo.wall.server;

public class MarketArea {
	public static void register(final StubServer s) {
	}
}
