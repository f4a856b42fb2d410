/*
 * Baidu map overlay that draws a marker for each POI of a search result and turns a marker tap
 * into a selected destination on MapService. setPoiResult must be called before the overlay asks
 * for its options or handles a click, since both read poiResult. Each marker's zIndex is set to
 * its index in the POI list. onMarkerClick passes that zIndex to onClick, which looks the POI up
 * again, copies its name, address and location into MapService, and sets up a route from
 * centerLatLng to it.
 */
package com.obvalio.huozhu.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.obvalio.huozhu.R;

import java.util.ArrayList;
import java.util.List;

class PoiMarkerOverlay extends OverlayManager {

    /**
     * This is held until replaced, and is read by getOverlayOptions and onClick.
     */
    private PoiResult poiResult;
    final MapService mapService;

    public PoiMarkerOverlay(MapService mapService, BaiduMap baiduMap) {
        super(baiduMap);
        this.mapService = mapService;
    }

    /**
     * 设置POI数据
     */
    public void setPoiResult(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {

        List<OverlayOptions> overlayOptions = new ArrayList<>();
        List<PoiInfo> poiInfoList = poiResult.getAllPoi();

        // The default icon is built once, outside the loop, and shared by every marker past the
        // tenth.
        BitmapDescriptor markerDefault = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_marker_default);
        for (int i = 0; i < poiInfoList.size(); i++) {

            MarkerOptions options;
            // The first ten POIs get the numbered icons icon_marker1 to icon_marker10, and the
            // rest use the default. Example: a result of 12 POIs gives indexes 10 and 11 the
            // default icon.
            if (i == 0) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker1);
                // zIndex equals the list index on every branch. onMarkerClick depends on this to
                // find the POI, so changing it breaks the lookup.
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else if (i == 1) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker2);
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else if (i == 2) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker3);
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else if (i == 3) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker4);
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else if (i == 4) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker5);
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else if (i == 5) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker6);
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else if (i == 6) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker7);
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else if (i == 7) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker8);
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else if (i == 8) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker9);
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else if (i == 9) {
                BitmapDescriptor markerBig = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker10);
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerBig).zIndex(i);
            } else {
                options = new MarkerOptions().position(
                        poiInfoList.get(i).location).icon(markerDefault)
                        .zIndex(i);
            }
            overlayOptions.add(options);
        }

        return overlayOptions;
    }

    /**
     * POI点击事件
     */
    public boolean onClick(int i) {
        // i must be a valid index into getAllPoi(); it comes from a marker's zIndex.
        PoiInfo poiInfo = poiResult.getAllPoi().get(i);
        // The selected POI overwrites MapService's address fields and anchorLatLng. The route
        // nodes are built afterward, with centerLatLng as the start and the new anchorLatLng as
        // the end.
        mapService.addressStr = poiInfo.name;
        mapService.nameText.setText(poiInfo.name);
        mapService.addressText.setText(poiInfo.address);
        mapService.detailAddressText.setText(poiInfo.address);
        mapService.anchorLatLng = poiInfo.location;
        mapService.startNode = PlanNode.withLocation(mapService.centerLatLng);
        mapService.endNode = PlanNode.withLocation(mapService.anchorLatLng);

        // A detail search by uid is started only for POIs with hasCaterDetails; its result goes to
        // whatever listener poiSearch has.
        if (poiInfo.hasCaterDetails) {
            mapService.poiSearch
                    .searchPoiDetail((new PoiDetailSearchOption())
                            .poiUid(poiInfo.uid));
        }
        // Returning true reports the click as handled.
        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker whose position object is centerLatLng itself is consumed without selecting
        // anything.
        if (marker.getPosition() == mapService.centerLatLng) {
            return true;
        } else {
            // For any other marker, the destination panel and image are shown before the POI is
            // selected.
            mapService.whereLayout.setVisibility(View.VISIBLE);
            mapService.destinationImage.setVisibility(View.VISIBLE);
            return onClick(marker.getZIndex());
        }

    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Returning false leaves polyline taps unconsumed.
        return false;
    }
}
