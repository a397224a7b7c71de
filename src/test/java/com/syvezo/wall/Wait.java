package com.syvezo.wall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zw.net.DataLoader;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the main looper until a condition holds; a timeout fails the test. */
public class Wait {
	/**
	 * Ten seconds of real time, not looper time.
	 */
	public static final long TIMEOUT = 10000;

	public static void until(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			// Runs what is due now without moving the clock; the 10 ms sleep below gives the
			// server's threads time to answer.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The text of the latest toast, null when none: MinorViewUtils.showToast wraps it in layouts, so
	 * the first text inside its view.
	 */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// A plain toast has no view of its own, and ShadowToast keeps its text.
		return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(t.getView());
	}

	/** Runs the main looper until the app opens the installer of an APK (ACTION_VIEW), left unread. */
	public static void installer() {
		final Application app = RuntimeEnvironment.getApplication();
		until("the install screen", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// peek leaves the intent in the queue for the test to read.
				Intent next = shadowOf(app).peekNextStartedActivity();
				return next != null && Intent.ACTION_VIEW.equals(next.getAction());
			}
		});
	}

	/** Runs the main looper until the latest toast says the text. */
	public static void toast(final String text) {
		until("toast " + text, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Called on text, so no toast yet gives false.
				return text.equals(toast());
			}
		});
	}

	private static String firstText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = firstText(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** A DataLoader callback that keeps its answer; await() waits for it. */
	public static class Reply implements DataLoader.Callback {
		/**
		 * Set by whatever thread delivers the reply and read by the waiting thread.
		 */
		public volatile boolean done;
		public int reqId, resCode;
		public Object data;

		@Override
		public void onResponse(int reqId, int resCode, Object data) {
			// Written before done, so a reader that sees done true sees these too.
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
