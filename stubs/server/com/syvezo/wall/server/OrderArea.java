// Part of the stand-in server (see StubServer): carts, orders, addresses, payment, coupons, top-up.
package com.syvezo.wall.server;

public class OrderArea {
	public static void register(final StubServer s) {
	}
}
