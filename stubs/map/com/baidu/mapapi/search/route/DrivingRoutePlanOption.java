// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

	PlanNode start;
	PlanNode end;

	public DrivingRoutePlanOption from(PlanNode start) {
		this.start = start;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode end) {
		this.end = end;
		return this;
	}
}
