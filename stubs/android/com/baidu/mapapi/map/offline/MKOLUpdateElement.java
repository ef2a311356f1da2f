// Stands in for the Baidu map SDK's MKOLUpdateElement (not served here).
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public LatLng geoPt; // the city's centre
}
