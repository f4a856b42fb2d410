// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {

	PlanNode start;
	PlanNode end;

	public WalkingRoutePlanOption from(PlanNode start) {
		this.start = start;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode end) {
		this.end = end;
		return this;
	}
}
