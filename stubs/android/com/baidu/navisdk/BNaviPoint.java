// Stands in for the Baidu navigation SDK's BNaviPoint (not served here).
package com.baidu.navisdk;

public class BNaviPoint {
	private final double longitude, latitude;
	private final String name;

	public BNaviPoint(double longitude, double latitude, String name) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	// The type is not used: all points are taken as they come.
	public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
		this(longitude, latitude, name);
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getName() {
		return name;
	}

	public enum CoordinateType {
		GCJ02
	}
}
