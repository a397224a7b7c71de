// Part of the stand-in server (see StubServer): VIP, points, sign-in, sharing, exchanges.
package com.syvezo.wall.server;

public class PointsArea {
	public static void register(final StubServer s) {
	}
}
