// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Searches the POIs of pois.txt beside this class (one a line: name|address|lat|lng|keyword).
 * Results arrive on the main looper, after the search call has returned.
 */
public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The POIs whose keyword is the option's keyword (or whose name contains it) within the radius
	 * of the location, nearest first, page pageNum of pageCapacity.
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		// The SDK sends this search to its online POI service, but here it only reads the bundled
		// file, so results never go beyond that list.
		final LatLng center = option.location;
		List<PoiInfo> found = new ArrayList<>();
		for (String[] poi : readPois()) {
			PoiInfo info = toPoiInfo(poi);
			if ((poi[4].equals(option.keyword) || info.name.contains(option.keyword))
					&& DistanceUtil.getDistance(center, info.location) <= option.radius) {
				found.add(info);
			}
		}
		found.sort(Comparator.comparingDouble(info -> DistanceUtil.getDistance(center, info.location)));
		int from = option.pageNum * option.pageCapacity;
		List<PoiInfo> page = from < found.size()
				? new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)))
				: new ArrayList<>();
		final PoiResult result = new PoiResult(page);
		result.error = page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		handler.post(() -> {
			if (listener != null) {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	/** Reports whether the POI is known; the stand-in has no further details. */
	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (String[] poi : readPois()) {
			if (toPoiInfo(poi).uid.equals(option.uid)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
		}
		handler.post(() -> {
			if (listener != null) {
				listener.onGetPoiDetailResult(result);
			}
		});
		return true;
	}

	/** No result is delivered after this. */
	public void destroy() {
		listener = null;
	}

	private static PoiInfo toPoiInfo(String[] poi) {
		PoiInfo info = new PoiInfo();
		info.name = poi[0];
		info.address = poi[1];
		info.location = new LatLng(Double.parseDouble(poi[2]), Double.parseDouble(poi[3]));
		// The SDK's uids come from its service; here the uid is made from the name's hash, so two
		// POIs with the same name share a uid.
		info.uid = "poi-" + poi[0].hashCode();
		info.hasCaterDetails = "餐馆".equals(poi[4]);
		return info;
	}

	private static List<String[]> readPois() {
		List<String[]> pois = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				PoiSearch.class.getResourceAsStream("pois.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					pois.add(line.split("\\|"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("pois.txt", e);
		}
		return pois;
	}
}
