// Part of the stand-in server (see StubServer): home (banners, adverts, goods rows, activities, badges).
package com.syvezo.wall.server;

public class HomeArea {
	public static void register(final StubServer s) {
	}
}
