// Part of the stand-in server (see StubServer): stores, after-sales help, outlets, appointments.
package com.syvezo.wall.server;

public class StoreArea {
	public static void register(final StubServer s) {
	}
}
