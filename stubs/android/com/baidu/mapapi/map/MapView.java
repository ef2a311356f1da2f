// Stands in for the Baidu map SDK's MapView (the SDK is not served here): draws the map and turns touches into pans and taps.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private static final int GRID = 128;
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int slop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * The lifecycle calls do nothing in this stub, while the SDK's MapView pauses, resumes and
	 * releases its map rendering with them.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	// The icon's rectangle, bottom-centred on the marker's point.
	private Rect iconRect(Projection pr, Marker m) {
		Point p = pr.toScreenLocation(m.getPosition());
		Bitmap b = m.getIcon().getBitmap();
		return new Rect(p.x - b.getWidth() / 2, p.y - b.getHeight(), p.x - b.getWidth() / 2 + b.getWidth(), p.y);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		InfoWindow w = map.infoWindow;
		if (w != null) {
			Point p = map.getProjection().toScreenLocation(w.position);
			View v = w.view;
			int x = p.x - v.getMeasuredWidth() / 2, y = p.y + w.yOffset;
			v.layout(x, y - v.getMeasuredHeight(), x + v.getMeasuredWidth(), y);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		Projection pr = map.getProjection();
		// A fixed grid, shifted with the view's position, stands in for the map tiles the SDK
		// draws.
		c.drawColor(0xFFF2EFE9);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFE0DCD4);
		Point o = pr.toScreenLocation(new LatLng(0, 0));
		for (int x = Math.floorMod(o.x, GRID); x < getWidth(); x += GRID)
			c.drawLine(x, 0, x, getHeight(), paint);
		for (int y = Math.floorMod(o.y, GRID); y < getHeight(); y += GRID)
			c.drawLine(0, y, getWidth(), y, paint);
		for (Marker m : map.markers)
			c.drawBitmap(m.getIcon().getBitmap(), null, iconRect(pr, m), paint);
		MyLocationData d = map.locationData;
		if (!map.locationEnabled || d == null)
			return;
		Point p = pr.toScreenLocation(new LatLng(d.latitude, d.longitude));
		paint.setColor(0x332080FF);
		c.drawCircle(p.x, p.y, (float) (d.accuracy * pr.pixelsPerMetre(d.latitude)), paint);
		MyLocationConfiguration cfg = map.locationConfig;
		if (cfg == null || cfg.customMarker == null) {
			paint.setColor(0xFFFFFFFF);
			c.drawCircle(p.x, p.y, 10, paint);
			paint.setColor(0xFF2080FF);
			c.drawCircle(p.x, p.y, 7, paint);
			return;
		}
		Bitmap b = cfg.customMarker.getBitmap();
		paint.setAlpha(255);
		c.save();
		if (cfg.enableDirection)
			c.rotate(d.direction, p.x, p.y);
		c.drawBitmap(b, null, new Rect(p.x - b.getWidth() / 2, p.y - b.getHeight() / 2, p.x - b.getWidth() / 2 + b.getWidth(), p.y - b.getHeight() / 2 + b.getHeight()), paint);
		c.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (map.touchListener != null)
			map.touchListener.onTouch(e);
		float x = e.getX(), y = e.getY();
		// Only one-finger drags and taps are handled here; the SDK's map also zooms on a pinch or
		// a double tap.
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > slop) {
				dragging = true;
				map.started();
			}
			if (dragging) {
				map.changed(new MapStatus(map.getProjection().at(getWidth() / 2.0 - (x - lastX), getHeight() / 2.0 - (y - lastY)), map.status.zoom));
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				map.finished();
				break;
			}
			Projection pr = map.getProjection();
			for (int i = map.markers.size() - 1; i >= 0; i--) {
				Marker m = map.markers.get(i);
				if (iconRect(pr, m).contains((int) x, (int) y)) {
					if (map.markerListener != null)
						map.markerListener.onMarkerClick(m);
					return true;
				}
			}
			if (map.clickListener != null)
				map.clickListener.onMapClick(pr.fromScreenLocation(new Point((int) x, (int) y)));
		}
		return true;
	}
}
