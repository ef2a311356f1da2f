// Stands in for the Baidu map SDK's BaiduMap (the SDK is not served here): the map's state, drawn and touched by MapView.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	MyLocationConfiguration locationConfig;
	boolean locationEnabled;
	MyLocationData locationData;
	OnMapClickListener clickListener;
	OnMapStatusChangeListener statusListener;
	OnMapTouchListener touchListener;
	OnMarkerClickListener markerListener;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		clickListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	public void setOnMapTouchListener(OnMapTouchListener l) {
		touchListener = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerListener = l;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		locationConfig = config;
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		locationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.invalidate();
	}

	/**
	 * Only MarkerOptions work in this stub, since any other OverlayOptions fails the cast with a
	 * ClassCastException, whereas the SDK draws other overlay kinds and returns an Overlay.
	 */
	public Marker addOverlay(OverlayOptions options) {
		Marker m = new Marker((MarkerOptions) options);
		markers.add(m);
		view.invalidate();
		return m;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
		List<Marker> in = new ArrayList<Marker>();
		for (Marker m : markers)
			if (bounds.contains(m.getPosition()))
				in.add(m);
		return in;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	// Fires the start now; the new status lands after a 300 ms animation.
	public void animateMapStatus(MapStatusUpdate u) {
		started();
		// onMapStatusChange fires once here, with the final status, unlike the SDK, which reports
		// the status as the animation moves.
		handler.postDelayed(() -> {
			changed(u.apply(status, view.getWidth(), view.getHeight()));
			finished();
		}, 300);
	}

	public void showInfoWindow(InfoWindow w) {
		hideInfoWindow();
		infoWindow = w;
		view.addView(w.view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void hideInfoWindow() {
		if (infoWindow != null)
			view.removeView(infoWindow.view);
		infoWindow = null;
	}

	void started() {
		if (statusListener != null)
			statusListener.onMapStatusChangeStart(status);
	}

	void changed(MapStatus s) {
		status = s;
		view.requestLayout();
		view.invalidate();
		if (statusListener != null)
			statusListener.onMapStatusChange(s);
	}

	void finished() {
		if (statusListener != null)
			statusListener.onMapStatusChangeFinish(status);
	}
}
