// Stand-in for Baidu Map's Marker (map SDK, not served): a marker as added to a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	public final LatLng position;
	public final BitmapDescriptor icon;
	public final int zIndex;
	public final boolean draggable;
	private Bundle extraInfo;

	Marker(MarkerOptions o) {
		position = o.position;
		icon = o.icon;
		zIndex = o.zIndex;
		draggable = o.draggable;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
