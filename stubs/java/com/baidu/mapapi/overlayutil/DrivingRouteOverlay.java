// Stand-in for the DrivingRouteOverlay helper shipped with Baidu Map's samples (not served):
// addToMap puts the route line and its start and terminal markers on the BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	public void addToMap() {
		if (route == null)
			return;
		map.overlays.add(route);
		map.addOverlay(new MarkerOptions().position(route.starting.location).icon(getStartMarker()));
		map.addOverlay(new MarkerOptions().position(route.terminal.location).icon(getTerminalMarker()));
	}

	public void zoomToSpan() {
		if (route == null)
			return;
		LatLngBounds b = new LatLngBounds.Builder().include(route.starting.location).include(route.terminal.location).build();
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(b.getCenter()));
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
