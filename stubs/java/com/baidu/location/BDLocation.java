// Stand-in for Baidu Location's BDLocation (location SDK, not served): one fix.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final float radius;

	/**
	 * Baidu's BDLocation is filled by setters; here the values are fixed at construction.
	 */
	public BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + " r=" + radius + "]";
	}
}
