// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.map;

/** What BaiduMap.addOverlay turns into an Overlay. */
public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
