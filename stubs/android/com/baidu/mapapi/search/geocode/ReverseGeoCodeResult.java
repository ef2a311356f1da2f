// Stands in for the Baidu geocoder SDK's ReverseGeoCodeResult (not served here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final AddressComponent address = new AddressComponent();
	LatLng location;

	public LatLng getLocation() {
		return location;
	}

	public AddressComponent getAddressDetail() {
		return address;
	}

	public static class AddressComponent {
		public String city;
	}
}
