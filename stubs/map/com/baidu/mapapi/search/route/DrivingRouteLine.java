// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(List<DrivingStep> steps, int distance, int duration) {
		super(steps, distance, duration);
	}

	public static class DrivingStep extends RouteStep {

		DrivingStep(String instructions, List<LatLng> wayPoints) {
			super(instructions, wayPoints);
		}
	}
}
