/*
 * Shows a map around a fixed starting point and marks nearby places that match a keyword passed in
 * the launching Intent, then lets the user plan a driving or walking route and open its
 * step-by-step detail. The activity is itself the listener for clicks, map loading, map movement,
 * POI search results and route plan results, and the mode field decides which path is live. In
 * mode 0 every finished map move starts a nearby search around the new map centre, and its result
 * redraws the place markers. Tapping the destination image enters mode 1, where driving or walking
 * searches replace the markers with a route overlay and fill the distance, time and step text.
 * Back, from the title button or the system key, goes from mode 1 to mode 0 with a fresh search
 * around the starting point, or finishes the activity from mode 0.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.List;

public class MapService extends BaseActivity implements OnClickListener, OnMapLoadedCallback, OnMapStatusChangeListener, OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {

	private App app;
	private ImageButton leftButton;
	private TextView titleText;
	/**
	 * Both created in initViews; every overlay, camera move and callback registration goes through
	 * baiduMap.
	 */
	MapView mapView;
	BaiduMap baiduMap;
	/**
	 * Fixed starting point set in initViews; the location button, the first search and every
	 * return to mode 0 search around this point rather than the current map centre.
	 */
	LatLng centerLatLng;
	LatLng anchorLatLng;
	/**
	 * Updated to the map centre each time a move finishes in mode 0.
	 */
	LatLng currentLatLng;
	/**
	 * The starting-point marker, kept so each successful POI result can add it back after clearing
	 * the map.
	 */
	OverlayOptions markerOptions;
	/**
	 * Latest successful nearby result, stored by onGetPoiResult.
	 */
	PoiResult poiResult;

	//搜索相关
	PoiSearch poiSearch = null;
	/**
	 * Replaced in onCreate by the Intent's "keyword" extra, which also becomes the title and picks
	 * the starting zoom.
	 */
	private String keyword = "银行";//搜索的keyword
	/**
	 * Sent with every nearby search; nothing here changes it, so each search asks for the first
	 * page.
	 */
	private int pageNum = 0;

	private ProgressDialog progressDialog;

	//界面相关
	TextView nameText;
	TextView addressText;
	TextView detailAddressText;
	ImageView destinationImage;
	LinearLayout whereLayout;
	RouteLine routeLine = null;
	RoutePlanSearch routePlanSearch = null;
	/**
	 * Read by onMapStatusChangeFinish, onBackPressed and the title button to choose between
	 * searching places and leaving or returning from a route.
	 */
	private int mode = 0;//模式	0:定位模式   1.导航模式
	private ImageView locationImage;
	private ImageView zoomInImage;
	private ImageView zoomOutImage;
	private LinearLayout detailLayout;
	private Button detailButton;
	private LinearLayout styleLayout;
	private LinearLayout carLayout;
	private LinearLayout walkLayout;
	private ImageView carImage;
	private ImageView walkImage;
	private TextView distanceText;
	private TextView timeText;
	/**
	 * Step instructions of the latest route joined with "#", passed with timeStr and distanceStr
	 * to RouteDetail.
	 */
	private String routeStr = "";
	private String timeStr = "";
	private String distanceStr = "";
	PlanNode startNode;
	PlanNode endNode;
	String addressStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since every findViewById there looks up views
		// in it.
		setContentView(R.layout.a_mapservice);
		keyword = getIntent().getStringExtra("keyword");
		initViews();
	}

	private void initViews() {
		// Registers the activity with the app's activity stack before any view or map setup.
		ActivityStack.addActivity(this);
		app = (App)getApplication();
		progressDialog = new ProgressDialog(this,R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		leftButton = (ImageButton)findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.textview_title);
		titleText.setText(keyword);
		whereLayout = (LinearLayout) findViewById(R.id.ll_where);
		nameText = (TextView) findViewById(R.id.map_text_name);
		addressText = (TextView) findViewById(R.id.map_text_address);
		detailAddressText = (TextView) findViewById(R.id.map_detail_address);
		destinationImage = (ImageView) findViewById(R.id.image_destination);
		destinationImage.setOnClickListener(this);
		locationImage = (ImageView) findViewById(R.id.map_image_location);
		zoomInImage = (ImageView) findViewById(R.id.map_image_da);
		zoomOutImage = (ImageView) findViewById(R.id.map_image_xiao);
		locationImage.setOnClickListener(this);
		zoomInImage.setOnClickListener(this);
		zoomOutImage.setOnClickListener(this);
		detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
		detailButton = (Button) findViewById(R.id.map_btn_detail);
		distanceText = (TextView) findViewById(R.id.map_text_distance);
		timeText = (TextView) findViewById(R.id.map_text_time);
		styleLayout = (LinearLayout) findViewById(R.id.ll_style);
		walkLayout = (LinearLayout) findViewById(R.id.ll_walk);
		carLayout = (LinearLayout) findViewById(R.id.ll_car);
		carImage = (ImageView) findViewById(R.id.map_image_car);
		walkImage = (ImageView) findViewById(R.id.map_image_walk);
		detailButton.setOnClickListener(this);
		walkLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapLoadedCallback(this);
		hideZoomControls();

		//设置地图的缩放级别
		if(keyword.equals("物流园区") || keyword.equals("服务区")){
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(12));
		}else if(keyword.equals("加油站") || keyword.equals("汽车维修")){
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15));
		}else{
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(17));
		}
		// Registered before the camera is centred below, so that move also reports through
		// onMapStatusChangeFinish in mode 0.
		baiduMap.setOnMapStatusChangeListener(this); 
		//定位到当前地址
		centerLatLng = new LatLng(34.790637, 113.736848);
		currentLatLng = centerLatLng;
		markerOptions = new MarkerOptions().position(centerLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo));
		baiduMap.addOverlay(markerOptions);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(centerLatLng));
		//搜索相关
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// Nearby search within 10000 metres, up to 30 results per page, nearest first; the answer
		// arrives in onGetPoiResult, which dismisses the dialog shown next.
		poiSearch.searchNearby(new PoiNearbySearchOption()
		.location(centerLatLng)
		.keyword(keyword)
		.pageNum(pageNum)
		.radius(10000)
		.pageCapacity(30)
		.sortType(PoiSortType.distance_from_near_to_far)
				);
		progressDialog.show();
		// The custom progress layout replaces the dialog's content once it is showing.
		progressDialog.setContentView(R.layout.d_progressbar);

		//路线搜索相关
		routePlanSearch = RoutePlanSearch.newInstance();
		// Only the listener is set here; driving and walking searches start from the destination
		// image and the car and walk buttons.
		routePlanSearch.setOnGetRoutePlanResultListener(this);
	}
	/**
	 * Scans the MapView's children for the built-in ZoomControls and hides it, since the layout
	 * supplies its own zoom-in and zoom-out images.
	 */
	private void hideZoomControls() {
		int count = mapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onBackPressed() {
		// Same logic as the title back button: in route mode it clears the route, hides the route
		// panels and reruns the nearby search around the starting point instead of closing.
		if(mode == 1){
			mode = 0;
			baiduMap.clear();
			styleLayout.setVisibility(View.INVISIBLE);
			detailLayout.setVisibility(View.INVISIBLE);
			poiSearch.searchNearby(new PoiNearbySearchOption()
			.location(centerLatLng)
			.keyword(keyword)
			.pageNum(pageNum)
			.radius(10000)
			.pageCapacity(30)
			.sortType(PoiSortType.distance_from_near_to_far)
					);
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			if(mode == 1){
				mode = 0;
				baiduMap.clear();
				styleLayout.setVisibility(View.INVISIBLE);
				detailLayout.setVisibility(View.INVISIBLE);
				poiSearch.searchNearby(new PoiNearbySearchOption()
				.location(centerLatLng)
				.keyword(keyword)
				.pageNum(pageNum)
				.radius(10000)
				.pageCapacity(30)
				.sortType(PoiSortType.distance_from_near_to_far)
						);
			}else{
				finish();
			}
			break;
		case R.id.map_image_location:
			//移动到当前定位位置
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(centerLatLng));
			break;
		case R.id.image_destination:
			// Entering route mode first also stops later map moves from starting nearby searches,
			// as onMapStatusChangeFinish only searches in mode 0.
			mode = 1;
			whereLayout.setVisibility(View.INVISIBLE);
			destinationImage.setVisibility(View.INVISIBLE);
			styleLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.VISIBLE);
			baiduMap.clear();
			// Driving is the default travel mode, so the car icon is shown pressed and the walk
			// icon unpressed to match.
			routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode));
			carImage.setBackgroundResource(R.mipmap.icon_car_pressed);
			walkImage.setBackgroundResource(R.mipmap.icon_walk_unpressed);
			break;
		case R.id.map_image_da:
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.map_image_xiao:
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		case R.id.map_btn_detail:
			// Hands the latest route text to RouteDetail; the strings are whatever the last route
			// callback stored, or empty if none arrived.
			Intent it = new Intent(this,RouteDetail.class);
			it.putExtra("routeStr", routeStr);
			it.putExtra("timeStr", timeStr);
			it.putExtra("distanceStr", distanceStr);
			it.putExtra("addressStr", addressStr);
			startActivity(it);
			break;
		case R.id.ll_car:
			carImage.setBackgroundResource(R.mipmap.icon_car_pressed);
			walkImage.setBackgroundResource(R.mipmap.icon_walk_unpressed);
			routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
			break;
		case R.id.ll_walk:
			// Icons are swapped before the search so the selection shows at once; the result lands
			// in onGetWalkingRouteResult.
			carImage.setBackgroundResource(R.mipmap.icon_car_unpressed);
			walkImage.setBackgroundResource(R.mipmap.icon_walk_pressed);
			routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the search objects and the dialog, and the reference is
		// cleared afterwards.
		mapView.onDestroy();
		mapView = null;
		poiSearch.destroy();
		routePlanSearch.destroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	//获取poi搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		progressDialog.dismiss();
		// A null result is treated like "not found": a long toast and no map change.
		if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			//未找到结果
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			progressDialog.dismiss();
			// Clearing wipes every overlay, including the starting-point marker, so that marker is
			// added straight back before the new place markers.
			baiduMap.clear();
			baiduMap.addOverlay(markerOptions);
			this.poiResult = poiResult;
			//创建Marker覆盖物对象
			PoiMarkerOverlay overlay = new PoiMarkerOverlay(MapService.this, baiduMap);
			//设置Overlay为Marker的点击事件监听者
			baiduMap.setOnMarkerClickListener(overlay);
			//设置Poi搜索结果数据
			overlay.setPoiResult(poiResult);
			//将overlay添加至地图
			overlay.addToMap();

			return;
		}
		// Keyword not matched locally but found in other cities: the toast lists them, for example
		// cities A and B give "在A,B,找到结果".
		if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "在";
			for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(MapService.this, strInfo, Toast.LENGTH_LONG).show();
			return;
		}
	}

	//获取Place详情页检索结果	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Only failures give feedback; a successful detail result is not used here.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} 
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	//当地图状态改变完成时回调函数
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		if(mode == 0){
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			// Unlike initViews and the back path, this search is centred on the new map target
			// rather than on centerLatLng.
			currentLatLng = mapStatus.target;
			poiSearch.searchNearby(new PoiNearbySearchOption()
			.location(mapStatus.target)
			.keyword(keyword)
			.pageNum(pageNum)
			.radius(10000)
			.pageCapacity(30)
			.sortType(PoiSortType.distance_from_near_to_far)
					);
		}
	}

	//当地图状态开始改变时回调函数
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	//地图初始化完成后回调函数
	@Override
	public void onMapLoaded() {
		//修改比例尺的位置
		int width = locationImage.getRight() ;
		int top = locationImage.getTop();
		Point point = new Point();
		// Puts the scale bar 20 px right of the location image's right edge and 30 px below its
		// top.
		point.x = width + 20;
		point.y = top + 30;
		mapView.setScaleControlPosition(point);

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error, or a null result, ends with a short toast, leaving the earlier text and the
		// cleared map as they were.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first suggested route is used, both for the text here and for the overlay
			// below.
			routeLine = result.getRouteLines().get(0);
			routeStr = "";
			List<DrivingRouteLine.DrivingStep> steps = routeLine.getAllStep();
			// Joins step instructions with "#" and none after the last; steps A, B, C give
			// "A#B#C", and an empty step list leaves "".
			for(int i = 0; i < steps.size(); i++){
				if(i == steps.size()-1){
					routeStr += steps.get(i).getInstructions();
				}else{
					routeStr += steps.get(i).getInstructions() + "#";//分隔点
				}
			}
			int distance = routeLine.getDistance();
			if(distance >= 1000){
				// From 1000 m up the distance becomes kilometres with one decimal: 12345 m gives
				// round(123.45) = 123, then 12.3, so "约12.3千米"; below that, 999 m shows "约999米".
				distanceStr = "约" + Math.round(distance / 100.0) / 10.0 + "千米";
				distanceText.setText("约" + Math.round(distance / 100.0) / 10.0 + "千米");
			}else{
				distanceStr = "约" + distance + "米";
				distanceText.setText("约" + distance + "米");
			}
			int time = routeLine.getDuration();
			// Duration is in seconds: 3725 gives h = 1 and m = 125 / 60 = 2, so "预计1时2分"; 600
			// gives "预计10分"; anything under 60 shows "预计1分" rather than zero.
			int h = time / 3600;
			int m = (time % 3600) / 60;
			if(time >= 3600){
				timeStr = "预计" + h + "时" + m + "分";
				timeText.setText("预计" + h + "时" + m + "分");
			}else if(time >= 60 && time < 3600){
				timeStr = "预计" + m + "分";
				timeText.setText("预计" + m + "分");
			}else if(time < 60){
				timeStr = "预计1分";
				timeText.setText("预计1分");
			}
			// The nearby markers and the starting marker are cleared so only the route shows;
			// zoomToSpan then fits the camera to the whole route.
			baiduMap.clear();
			MapDrivingRouteOverlay overlay = new MapDrivingRouteOverlay(MapService.this,baiduMap);
			//设置Overlay为Marker的点击事件监听者
			baiduMap.setOnMarkerClickListener(overlay);
			//设置路线数据
			overlay.setData(result.getRouteLines().get(0));
			//将overlay添加至地图
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Same text building as the driving result, using walking steps; the shared routeLine,
			// routeStr, distanceStr and timeStr are overwritten, so RouteDetail always sees the
			// latest mode's route.
			routeLine = result.getRouteLines().get(0);
			routeStr = "";
			List<WalkingRouteLine.WalkingStep> steps = routeLine.getAllStep();
			for(int i = 0; i < steps.size(); i++){
				if(i == steps.size()-1){
					routeStr += steps.get(i).getInstructions();
				}else{
					routeStr += steps.get(i).getInstructions() + "#";//分隔点
				}
			}
			int distance = routeLine.getDistance();
			if(distance >= 1000){
				distanceStr = "约" + Math.round(distance / 100.0) / 10.0 + "千米";
				distanceText.setText("约" + Math.round(distance / 100.0) / 10.0 + "千米");
			}else{
				distanceStr = "约" + distance + "米";
				distanceText.setText("约" + distance + "米");
			}
			int time = routeLine.getDuration();
			int h = time / 3600;
			int m = (time % 3600) / 60;
			if(time >= 3600){
				timeStr = "预计" + h + "时" + m + "分";
				timeText.setText("预计" + h + "时" + m + "分");
			}else if(time >= 60 && time < 3600){
				timeStr = "预计" + m + "分";
				timeText.setText("预计" + m + "分");
			}else if(time < 60){
				timeStr = "预计1分";
				timeText.setText("预计1分");
			}
			// Replaces the map content with the walking route and makes its overlay the marker
			// click listener.
			baiduMap.clear();
			MapWalkingRouteOverlay overlay = new MapWalkingRouteOverlay(MapService.this,baiduMap);
			//设置Overlay为Marker的点击事件监听者
			baiduMap.setOnMarkerClickListener(overlay);
			//设置路线数据
			overlay.setData(result.getRouteLines().get(0));
			//将overlay添加至地图
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	protected void onPause() {
		// The MapView is told of pause and resume so the map SDK can stop and restart its
		// rendering with the activity.
		mapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
