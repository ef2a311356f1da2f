// Stands in for the Baidu location SDK's LocationClient (not served here):
// passes the fixes of Android's LocationManager to the listeners.
package com.baidu.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final LocationListener fixes = l -> {
		for (BDLocationListener x : listeners) x.onReceiveLocation(new BDLocation(l.getLatitude(), l.getLongitude(), l.getAccuracy()));
	};
	private int scanSpan;
	private boolean started;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void start() {
		for (String p : manager.getAllProviders()) {
			// Asks every provider except the passive one, with the scan span as the minimum
			// milliseconds between fixes; Baidu's client instead locates only once for spans under
			// 1000.
			if (!p.equals(LocationManager.PASSIVE_PROVIDER)) manager.requestLocationUpdates(p, scanSpan, 0, fixes, Looper.getMainLooper());
		}
		started = true;
	}

	public void stop() {
		manager.removeUpdates(fixes);
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
