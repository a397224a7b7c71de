// Stand-in for Baidu Map's BaiduMap (map SDK, not served): renders nothing; it keeps what the
// app puts on the map (markers, overlays, info window, status, my-location) in public fields
// and holds the listeners so a test can click.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public int mapType = MAP_TYPE_NORMAL;
	public final List<Marker> markers = new ArrayList<Marker>();
	/** Everything added: each marker's options, and route lines from overlayutil. */
	public final List<Object> overlays = new ArrayList<Object>();
	public InfoWindow infoWindow;
	public MapStatus mapStatus = new MapStatus(null, 12);
	public MyLocationData myLocationData;
	public boolean myLocationEnabled;
	public OnMapClickListener onMapClickListener;
	public OnMarkerClickListener onMarkerClickListener;

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	/**
	 * Options other than MarkerOptions are added to overlays and then throw ClassCastException
	 * here; the real map accepts every overlay kind.
	 */
	public Marker addOverlay(OverlayOptions options) {
		overlays.add(options);
		Marker m = new Marker((MarkerOptions) options);
		markers.add(m);
		return m;
	}

	public void clear() {
		markers.clear();
		overlays.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
