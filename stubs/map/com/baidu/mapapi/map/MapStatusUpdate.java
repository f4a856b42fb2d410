// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change to the map status: a new target, a new zoom level or a zoom step (unset parts stay as they are). */
public class MapStatusUpdate {

	private final LatLng target;
	private final float zoom;
	private final float zoomBy;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	MapStatus applyTo(MapStatus status) {
		float z = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
		return new MapStatus(target != null ? target : status.target, Math.max(3, Math.min(21, z)));
	}
}
