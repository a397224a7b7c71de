// Part of the stand-in server (see StubServer): notices, local news and replies.
package com.syvezo.wall.server;

public class NewsArea {
	public static void register(final StubServer s) {
	}
}
