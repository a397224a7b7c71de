package com.syvezo.wall.view.wheelview;

import android.app.Activity;

/**
 * Size of the screen the activity runs on.
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		// Read once; a later rotation or resize doesn't change it.
		height = activity.getResources().getDisplayMetrics().heightPixels;
	}

	/** Screen height in px. */
	public int getHeight() {
		return height;
	}
}
