// Stands in for the Baidu cloud-search SDK's DetailSearchResult (not served here).
package com.baidu.mapapi.cloud;

public class DetailSearchResult {
	public CloudPoiInfo poiInfo;
	public int status;
}
