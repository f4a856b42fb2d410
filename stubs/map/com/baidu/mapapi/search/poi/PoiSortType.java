// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
	/**
	 * The SDK's enum also has comprehensive.
	 */
	distance_from_near_to_far
}
