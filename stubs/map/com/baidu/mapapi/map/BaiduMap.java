// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map a MapView shows: its overlays, its status (target and zoom) and its listeners. Nothing is
 * drawn; a test reads the overlays and taps a marker with performMarkerClick.
 */
public class BaiduMap {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<>();
	private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** Changes the status at once and tells the status-change listener. */
	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
		notifyStatusChange(statusChangeListener, mapStatus);
	}

	/** Changes the status at once; the listener hears of it when the "animation" ends (next main-looper turn). */
	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
		final OnMapStatusChangeListener listener = statusChangeListener;
		final MapStatus status = mapStatus;
		handler.post(() -> notifyStatusChange(listener, status));
	}

	/**
	 * Each update gives exactly one start, change and finish call here, whereas the SDK calls
	 * onMapStatusChange repeatedly while the map moves.
	 */
	private static void notifyStatusChange(OnMapStatusChangeListener listener, MapStatus status) {
		if (listener != null) {
			listener.onMapStatusChangeStart(status);
			listener.onMapStatusChange(status);
			listener.onMapStatusChangeFinish(status);
		}
	}

	/** The map counts as loaded on the next main-looper turn. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		handler.post(() -> callback.onMapLoaded());
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** What a tap on the marker does: the marker-click listener's answer, false without one. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/**
	 * No setter takes this listener here, so polyline taps are never reported; the SDK's BaiduMap
	 * has setOnPolylineClickListener.
	 */
	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}
}
