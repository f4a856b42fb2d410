// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.map;

/** An icon, kept as the app resource it came from. */
public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
