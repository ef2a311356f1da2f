// Stands in for the Baidu navigation SDK's BaiduNaviManager (not served here):
// the route is the points in a Bundle; guidance is a text of them.
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.List;

public class BaiduNaviManager {
	private static final BaiduNaviManager instance = new BaiduNaviManager();
	private boolean engineUp;

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	// Nothing to download here: the engine is up at once.
	public void initEngine(Context context, String sdcardDir, BNaviEngineManager.NaviEngineInitListener listener) {
		listener.engineInitStart();
		engineUp = true;
		new Handler(Looper.getMainLooper()).post(listener::engineInitSuccess);
	}

	public void launchNavigator(Activity activity, List<BNaviPoint> points, int preference, boolean isRealNavi, int strategy, OnStartNavigationListener listener) {
		// Nothing is routed here: the given points become the route as they are and strategy is
		// ignored, whereas the SDK plans a road route before calling onJumpToNavigator.
		if (!engineUp) return;
		int n = points.size();
		String[] names = new String[n];
		double[] lons = new double[n], lats = new double[n];
		for (int i = 0; i < n; i++) {
			names[i] = points.get(i).getName();
			lons[i] = points.get(i).getLongitude();
			lats[i] = points.get(i).getLatitude();
		}
		Bundle b = new Bundle();
		b.putStringArray("names", names);
		b.putDoubleArray("longitudes", lons);
		b.putDoubleArray("latitudes", lats);
		b.putInt("preference", preference);
		b.putBoolean("isRealNavi", isRealNavi);
		new Handler(Looper.getMainLooper()).post(() -> listener.onJumpToNavigator(b));
	}

	// The guidance: start, via points, end and the length along the points.
	public View createNaviView(Context context, Bundle configParams) {
		String[] names = configParams.getStringArray("names");
		double[] lons = configParams.getDoubleArray("longitudes"), lats = configParams.getDoubleArray("latitudes");
		int last = names.length - 1;
		StringBuilder s = new StringBuilder("起点：" + names[0] + "\n");
		double metres = 0;
		for (int i = 1; i <= last; i++) {
			if (i < last) s.append("途经：").append(names[i]).append("\n");
			metres += DistanceUtil.getDistance(new LatLng(lats[i - 1], lons[i - 1]), new LatLng(lats[i], lons[i]));
		}
		s.append("终点：").append(names[last]).append("\n全程约").append((int) metres).append("米");
		// A text view stands in for the SDK's turn-by-turn navigation view.
		TextView v = new TextView(context);
		v.setText(s);
		return v;
	}

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}
}
