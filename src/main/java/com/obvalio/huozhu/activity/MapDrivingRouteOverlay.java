/*
 * Turns a route line into map overlays for OverlayManager. setData stores the route and
 * getOverlayOptions builds one polyline plus two markers from it, so setData must run before the
 * manager asks for the options. The walking subclass only adds a setData overload and reuses all
 * of this drawing code.
 */
package com.obvalio.huozhu.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.obvalio.huozhu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a 驾车 route on the MapService map: the route line, a start marker and an end marker. The 步行 overlay
 * draws its route the same way.
 */
class MapDrivingRouteOverlay extends OverlayManager {

	/**
	 * Null until setData is called; getOverlayOptions reads it without a null check.
	 */
	RouteLine<? extends RouteStep> routeLine;
	/**
	 * Stored at construction and not read by the drawing methods.
	 */
	final MapService mapService;

	public MapDrivingRouteOverlay(MapService mapService, BaiduMap baiduMap) {
		super(baiduMap);
		this.mapService = mapService;
	}

	/**
	 * 设置路线数据
	 */
	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	/**
	 * One polyline through the way points of all steps, then the start marker (icon_geo, as for the
	 * location marker) and the end marker.
	 */
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> overlayOptions = new ArrayList<>();
		List<LatLng> points = new ArrayList<>();
		// Way points are appended step by step in route order. Steps of 3 and 2 points give a
		// 5-point polyline whose markers sit at index 0 and index 4. Points that neighbouring
		// steps share are not merged.
		for (RouteStep step : routeLine.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		overlayOptions.add(new PolylineOptions().points(points));
		// An empty point list makes get(0) throw IndexOutOfBoundsException, so the route needs at
		// least one way point.
		overlayOptions.add(new MarkerOptions().position(points.get(0))
				.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo)));
		overlayOptions.add(new MarkerOptions().position(points.get(points.size() - 1))
				.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_default)));
		return overlayOptions;
	}

	/**
	 * Returning false leaves marker clicks unhandled by this overlay.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Returning false leaves polyline clicks unhandled by this overlay.
	 */
	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
