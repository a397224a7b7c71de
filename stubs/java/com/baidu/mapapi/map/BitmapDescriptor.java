// Stand-in for Baidu Map's BitmapDescriptor (map SDK, not served): the drawable id or the view
// an icon was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	public final int resId;
	public final View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}
}
