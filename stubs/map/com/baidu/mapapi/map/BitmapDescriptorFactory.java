// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	/**
	 * Only the id is kept and no bitmap is decoded, unlike the SDK.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
