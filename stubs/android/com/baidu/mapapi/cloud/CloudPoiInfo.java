// Stands in for the Baidu cloud-search SDK's CloudPoiInfo (not served here).
package com.baidu.mapapi.cloud;

import java.util.Map;

public class CloudPoiInfo {
	public String title, address;
	public double latitude, longitude;
	public Map<String, Object> extras;
}
