// Stands in for the Baidu map SDK's Projection (the SDK is not served here): Web Mercator, view centre on the target.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final double cx, cy, world;
	private final int w, h;

	Projection(MapStatus s, int w, int h) {
		cx = x(s.target);
		cy = y(s.target);
		world = 256 * Math.pow(2, s.zoom);
		this.w = w;
		this.h = h;
	}

	public Point toScreenLocation(LatLng p) {
		return new Point((int) Math.round((x(p) - cx) * world + w / 2.0), (int) Math.round((y(p) - cy) * world + h / 2.0));
	}

	public LatLng fromScreenLocation(Point p) {
		return at(p.x, p.y);
	}

	LatLng at(double sx, double sy) {
		return fromWorld(cx + (sx - w / 2.0) / world, cy + (sy - h / 2.0) / world);
	}

	// Pixels per metre on the ground at latitude lat.
	double pixelsPerMetre(double lat) {
		return world / (2 * Math.PI * 6378137 * Math.cos(Math.toRadians(lat)));
	}

	// Mercator x and y as fractions of the world (0..1, y down).
	static double x(LatLng p) {
		return (p.longitude + 180) / 360;
	}

	static double y(LatLng p) {
		double s = Math.sin(Math.toRadians(p.latitude));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	static LatLng fromWorld(double x, double y) {
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}
}
