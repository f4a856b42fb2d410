// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> pois;

	PoiResult(List<PoiInfo> pois) {
		this.pois = pois;
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	/** Searches stay in the local data set, so no other city is ever suggested. */
	public List<CityInfo> getSuggestCityList() {
		return new ArrayList<>();
	}
}
