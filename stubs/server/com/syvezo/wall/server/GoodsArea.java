// Part of the stand-in server (see StubServer): goods catalogue, details, favourites, quotes.
package com.syvezo.wall.server;

public class GoodsArea {
	public static void register(final StubServer s) {
	}
}
