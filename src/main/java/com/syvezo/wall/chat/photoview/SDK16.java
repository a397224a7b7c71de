/*
 * Runs a Runnable on the view's next animation frame, using API 16.
 */
package com.syvezo.wall.chat.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
