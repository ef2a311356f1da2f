// Stands in for the Baidu cloud-search SDK's NearbySearchInfo (not served here).
package com.baidu.mapapi.cloud;

public class NearbySearchInfo {
	public String ak;
	public int geoTableId;
	public int radius;
	public String location; // "lng,lat"
	public String q;
}
