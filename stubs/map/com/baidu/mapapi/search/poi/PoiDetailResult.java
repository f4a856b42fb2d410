// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
