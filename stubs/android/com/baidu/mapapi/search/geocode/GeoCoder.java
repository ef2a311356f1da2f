// Stands in for the Baidu geocoder SDK's GeoCoder (not served here):
// names the city of the data file whose centre is nearest.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.StubData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		// Only the city field of the address is filled in here, while the SDK's reverse geocoding
		// returns a full address from Baidu's service.
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		double best = Double.MAX_VALUE;
		for (String[] f : StubData.rows("city")) {
			double d = DistanceUtil.getDistance(option.location, new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5])));
			if (d < best) {
				best = d;
				result.getAddressDetail().city = f[2];
			}
		}
		result.error = result.getAddressDetail().city == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onGetReverseGeoCodeResult(result);
		});
	}

	public void destroy() {
		listener = null;
	}
}
