// Stands in for the Baidu cloud-search SDK's CloudManager (not served here):
// searches the places of the data file.
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.StubData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CloudManager {
	private static final CloudManager instance = new CloudManager();
	private CloudListener listener;

	public static CloudManager getInstance() {
		return instance;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	// The places within radius metres of location whose title holds q.
	public void nearbySearch(NearbySearchInfo info) {
		String[] c = info.location.split(",");
		LatLng centre = new LatLng(Double.parseDouble(c[1]), Double.parseDouble(c[0]));
		CloudSearchResult result = new CloudSearchResult();
		result.poiList = new ArrayList<>();
		for (String[] f : StubData.rows("place")) {
			CloudPoiInfo p = new CloudPoiInfo();
			p.title = f[2];
			p.address = f[3];
			p.latitude = Double.parseDouble(f[4]);
			p.longitude = Double.parseDouble(f[5]);
			Map<String, Object> extras = new HashMap<>();
			extras.put("isempty", f[6]);
			p.extras = extras;
			if (p.title.contains(info.q) && DistanceUtil.getDistance(centre, new LatLng(p.latitude, p.longitude)) <= info.radius) result.poiList.add(p);
		}
		// Unlike Baidu's cloud search, nothing goes over the network: places come from the data
		// file, only q, location and radius are used, and error is always 0.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onGetSearchResult(result, 0);
		});
	}

	public void destroy() {
		listener = null;
	}
}
