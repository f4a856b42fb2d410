// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	/**
	 * Fixed once built; the SDK's Marker can be moved with setPosition.
	 */
	private final LatLng position;
	private final int zIndex;

	Marker(LatLng position, int zIndex) {
		this.position = position;
		this.zIndex = zIndex;
	}

	/** The very LatLng object the MarkerOptions was given. */
	public LatLng getPosition() {
		return position;
	}

	public int getZIndex() {
		return zIndex;
	}
}
