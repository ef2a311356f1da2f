// Stands in for the Baidu cloud-search SDK's CloudSearchResult (not served here).
package com.baidu.mapapi.cloud;

import java.util.List;

public class CloudSearchResult {
	public List<CloudPoiInfo> poiList;
}
