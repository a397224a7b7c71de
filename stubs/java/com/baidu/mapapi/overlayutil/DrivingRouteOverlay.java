// Stand-in for the DrivingRouteOverlay helper shipped with Baidu Map's samples (not served):
// addToMap puts the route line and its start and terminal markers on the BaiduMap, removeFromMap
// takes them off again.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private DrivingRouteLine route;
	/** What addToMap put on the map: the route line, and each marker with its options. */
	private final List<Object> added = new ArrayList<Object>();

	public DrivingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	public void addToMap() {
		if (route == null)
			return;
		MarkerOptions start = new MarkerOptions().position(route.starting.location).icon(getStartMarker());
		MarkerOptions terminal = new MarkerOptions().position(route.terminal.location).icon(getTerminalMarker());
		map.overlays.add(route);
		added.add(route);
		added.add(start);
		added.add(map.addOverlay(start));
		added.add(terminal);
		added.add(map.addOverlay(terminal));
	}

	public void removeFromMap() {
		map.overlays.removeAll(added);
		map.markers.removeAll(added);
		added.clear();
	}

	public void zoomToSpan() {
		if (route == null)
			return;
		// Only recentres on the two ends and keeps the zoom; the real overlay zooms to fit the
		// route.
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
