// Stands in for the Baidu map SDK's MKOfflineMap (not served here):
// answers from the cities of the data file.
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.StubData;
import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;

public class MKOfflineMap {
	// Nothing downloads here, so the listener is never called.
	public void init(MKOfflineMapListener listener) {
	}

	public ArrayList<MKOLSearchRecord> searchCity(String text) {
		ArrayList<MKOLSearchRecord> records = new ArrayList<>();
		for (String[] f : StubData.rows("city")) {
			if (!f[2].contains(text)) continue;
			MKOLSearchRecord r = new MKOLSearchRecord();
			r.cityID = Integer.parseInt(f[1]);
			r.cityName = f[2];
			r.size = Integer.parseInt(f[3]);
			records.add(r);
		}
		return records;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		for (String[] f : StubData.rows("city")) {
			if (Integer.parseInt(f[1]) != cityID) continue;
			MKOLUpdateElement e = new MKOLUpdateElement();
			e.cityID = cityID;
			e.cityName = f[2];
			e.geoPt = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
			return e;
		}
		return null;
	}

	public void destroy() {
	}
}
