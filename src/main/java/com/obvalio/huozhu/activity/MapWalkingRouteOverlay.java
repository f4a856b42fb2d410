/*
 * Draws a walking route using all of the parent's overlay code. Only setData differs: it is an
 * overload taking WalkingRouteLine that fills the same routeLine field.
 */
package com.obvalio.huozhu.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Draws a 步行 route on the MapService map, as the 驾车 overlay does.
 */
class MapWalkingRouteOverlay extends MapDrivingRouteOverlay {

	public MapWalkingRouteOverlay(MapService mapService, BaiduMap baiduMap) {
		super(mapService, baiduMap);
	}

	/**
	 * 设置路线数据
	 */
	public void setData(WalkingRouteLine routeLine) {
		this.routeLine = routeLine;
	}
}
