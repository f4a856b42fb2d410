// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.map;

/** Something drawn on a BaiduMap: a Marker or a Polyline. */
public abstract class Overlay {
}
