// Stands in for the Baidu geocoder SDK's GeoCodeResult (not served here); never produced here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
