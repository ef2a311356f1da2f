// Stands in for the Baidu POI-search SDK's PoiSearch (not served here):
// searches the places of the data file.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.StubData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	// The places of the city whose title holds the keyword.
	public void searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> pois = new ArrayList<>();
		for (String[] f : StubData.rows("place")) {
			if (!f[1].equals(option.city) || !f[2].contains(option.keyword)) continue;
			PoiInfo p = new PoiInfo();
			p.city = f[1];
			p.name = f[2];
			p.address = f[3];
			p.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
			pois.add(p);
		}
		PoiResult result = new PoiResult(pois);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onGetPoiResult(result);
		});
	}

	public void destroy() {
		listener = null;
	}
}
