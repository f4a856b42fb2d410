// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plans one straight line from the start node to the end node: its length is the great-circle
 * distance, its duration that length at 40 km/h driving or 5 km/h walking. Results arrive on the
 * main looper, after the search call has returned.
 */
public class RoutePlanSearch {

	private static final double DRIVING_METRES_PER_SECOND = 40000 / 3600.0;
	private static final double WALKING_METRES_PER_SECOND = 5000 / 3600.0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The SDK plans this on its online service along roads and may return several alternative
	 * lines; here there is at most one, and no network error is ever reported.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		List<DrivingRouteLine> lines = new ArrayList<>();
		if (option.start != null && option.end != null) {
			List<LatLng> points = Arrays.asList(option.start.location, option.end.location);
			int distance = (int) Math.round(DistanceUtil.getDistance(points.get(0), points.get(1)));
			List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
			steps.add(new DrivingRouteLine.DrivingStep("从起点驾车到终点", points));
			lines.add(new DrivingRouteLine(steps, distance, (int) Math.round(distance / DRIVING_METRES_PER_SECOND)));
		}
		final DrivingRouteResult result = new DrivingRouteResult(lines);
		result.error = lines.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		handler.post(() -> {
			if (listener != null) {
				listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		List<WalkingRouteLine> lines = new ArrayList<>();
		if (option.start != null && option.end != null) {
			List<LatLng> points = Arrays.asList(option.start.location, option.end.location);
			int distance = (int) Math.round(DistanceUtil.getDistance(points.get(0), points.get(1)));
			List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
			steps.add(new WalkingRouteLine.WalkingStep("从起点步行到终点", points));
			lines.add(new WalkingRouteLine(steps, distance, (int) Math.round(distance / WALKING_METRES_PER_SECOND)));
		}
		final WalkingRouteResult result = new WalkingRouteResult(lines);
		result.error = lines.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		handler.post(() -> {
			if (listener != null) {
				listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	/** No result is delivered after this. */
	public void destroy() {
		listener = null;
	}
}
