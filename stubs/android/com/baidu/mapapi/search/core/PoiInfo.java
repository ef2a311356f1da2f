// Stands in for the Baidu POI-search SDK's PoiInfo (not served here).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name, address, city;
	public LatLng location;
}
