// Stand-in for Baidu Map's MapView (map SDK, not served): an empty View holding its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();
	public boolean paused, destroyed;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	/**
	 * Only sets flags; nothing is drawn or released.
	 */
	public void onDestroy() {
		destroyed = true;
	}
}
