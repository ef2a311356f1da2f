// Stands in for the Baidu map SDK's MKOLSearchRecord (not served here).
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;
}
