// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** One leg of a route: what to do, and the points the leg passes. */
public class RouteStep {

	private final String instructions;
	private final List<LatLng> wayPoints;

	protected RouteStep(String instructions, List<LatLng> wayPoints) {
		this.instructions = instructions;
		this.wayPoints = wayPoints;
	}

	public String getInstructions() {
		return instructions;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}
}
