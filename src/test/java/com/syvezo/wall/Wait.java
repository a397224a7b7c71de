package com.syvezo.wall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zw.net.DataLoader;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds; a timeout fails the test. */
public class Wait {
	public static final long TIMEOUT = 10000;

	public static void until(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A DataLoader callback that keeps its answer; await() waits for it. */
	public static class Reply implements DataLoader.Callback {
		public volatile boolean done;
		public int reqId, resCode;
		public Object data;

		@Override
		public void onResponse(int reqId, int resCode, Object data) {
			this.reqId = reqId;
			this.resCode = resCode;
			this.data = data;
			done = true;
		}

		public Reply await() {
			until("the server's reply", new BooleanSupplier() {
				@Override
				public boolean getAsBoolean() {
					return done;
				}
			});
			return this;
		}
	}
}
