// Stands in for the Baidu map SDK's MapStatusUpdate (the SDK is not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	private final MapStatus status;
	private final LatLngBounds bounds;

	MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
		this.status = status;
		this.bounds = bounds;
	}

	// The status this update gives from cur in a w x h view; unset target or zoom keep cur's.
	MapStatus apply(MapStatus cur, int w, int h) {
		if (bounds == null)
			return new MapStatus(status.target == null ? cur.target : status.target, Float.isNaN(status.zoom) ? cur.zoom : status.zoom);
		double x1 = Projection.x(bounds.southwest), x2 = Projection.x(bounds.northeast);
		double y1 = Projection.y(bounds.northeast), y2 = Projection.y(bounds.southwest);
		double z = Math.min(Math.log(w / 256.0 / (x2 - x1)), Math.log(h / 256.0 / (y2 - y1))) / Math.log(2);
		return new MapStatus(Projection.fromWorld((x1 + x2) / 2, (y1 + y2) / 2), (float) Math.max(3, Math.min(21, z)));
	}
}
