// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Transit routes are never planned by the stand-in. */
public class TransitRouteResult extends SearchResult {
}
