// Stands in for the Baidu POI-search SDK's OnGetPoiSearchResultListener (not served here).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
