// Stands in for the Baidu POI-search SDK's PoiDetailResult (not served here); never produced here.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private String name, address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
