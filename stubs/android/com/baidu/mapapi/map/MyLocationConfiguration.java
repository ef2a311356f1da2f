// Stands in for the Baidu map SDK's MyLocationConfiguration (the SDK is not served here).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	/**
	 * mode is ignored in this stub; the SDK uses it.
	 */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}

	public enum LocationMode {
		NORMAL
	}
}
