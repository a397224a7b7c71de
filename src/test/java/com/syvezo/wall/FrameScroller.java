package com.syvezo.wall;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.SystemClock;
import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's clock stands still while the main looper runs, so a scroll that posts itself for
 * the next frame (the home banner gallery) would never end. Each scroll step here is one frame:
 * the clock moves on 16 ms, as it does on a device between frames.
 */
@Implements(Scroller.class)
public class FrameScroller {
	/**
	 * The Scroller this shadow stands in for.
	 */
	@RealObject
	private Scroller real;

	@Implementation
	protected boolean computeScrollOffset() {
		// Under Robolectric this moves the paused clock forward instead of blocking.
		SystemClock.sleep(16);
		// @Direct runs the real Scroller code, not this shadow again.
		return reflector(ScrollerReflector.class, real).computeScrollOffset();
	}

	@ForType(Scroller.class)
	interface ScrollerReflector {
		@Direct
		boolean computeScrollOffset();
	}
}
