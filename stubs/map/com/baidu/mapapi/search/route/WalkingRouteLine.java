// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	WalkingRouteLine(List<WalkingStep> steps, int distance, int duration) {
		super(steps, distance, duration);
	}

	public static class WalkingStep extends RouteStep {

		WalkingStep(String instructions, List<LatLng> wayPoints) {
			super(instructions, wayPoints);
		}
	}
}
