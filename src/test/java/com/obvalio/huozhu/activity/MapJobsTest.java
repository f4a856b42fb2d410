/*
 * Checks the car map, the service tiles, the nearby search with its routes, and the route detail
 * under Robolectric, against a stub server that each test seeds before it builds a screen. Each
 * screen is built from the Intent its caller would send. Map results arrive asynchronously, so the
 * tests poll with TestSupport.waitFor. They then read markers and map status straight from the
 * activity's baiduMap field. Markers are told apart by latitude alone.
 */
package com.obvalio.huozhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.TestSupport;
import com.obvalio.huozhu.stub.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the car map, the services around, the nearby search with its routes, and the route detail. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	/**
	 * A new stub is made for every test, so users and locations seeded in one test are not seen by
	 * the next.
	 */
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startStub();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Casts the found view to TextView, so the id must name a text view in the current layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static double latitudeOf(Marker marker) {
		return marker.getPosition().latitude;
	}

	@Test
	public void carMapCentresOnTheDriversPositionAndShowsNoCarWithoutOne() throws Exception {
		// Only W1 gets a location; W2 is deliberately left with none.
		server.addUser("zhang", "13800000001", "张三", "郑州物流");
		TestSupport.signIn("zhang");
		server.map.setLocation("W1", 34.7921, 113.7392);

		// As OrderDetail's GPS row starts it; W2's driver has reported no position.
		CarMap none = Robolectric.buildActivity(CarMap.class,
				new Intent(RuntimeEnvironment.getApplication(), CarMap.class).putExtra("id", "W2")).setup().get();
		CarMap car = Robolectric.buildActivity(CarMap.class,
				new Intent(RuntimeEnvironment.getApplication(), CarMap.class).putExtra("id", "W1")).setup().get();
		assertEquals("车辆定位", text(car, R.id.textview_title));
		// The location lookup is asynchronous, so the marker appears only after the stub has
		// answered.
		TestSupport.waitFor(() -> !car.baiduMap.getMarkers().isEmpty());
		assertEquals(1, car.baiduMap.getMarkers().size());
		// The marker sits at the reported latitude, the camera is centred on the reported
		// longitude, and the zoom is the close level 18.
		assertEquals(34.7921, latitudeOf(car.baiduMap.getMarkers().get(0)), 1e-9);
		assertEquals(113.7392, car.baiduMap.getMapStatus().target.longitude, 1e-9);
		assertEquals(18, car.baiduMap.getMapStatus().zoom, 0);

		// Waits a fixed 500 ms so that W2's lookup has had time to answer; an empty marker list
		// proves nothing before then.
		long end = System.currentTimeMillis() + 500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		assertTrue(none.baiduMap.getMarkers().isEmpty());
		// A missing position produces neither a marker nor a toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceAroundTilesOpenTheNearbySearchForTheirKeyword() throws Exception {
		ServiceAround around = Robolectric.buildActivity(ServiceAround.class).setup().get();
		// The two arrays are parallel: tile i must start the search for keyword i.
		int[] tiles = { R.id.ll_jiayouzhan, R.id.ll_canguan, R.id.ll_zhusu, R.id.ll_yinhang, R.id.ll_fuwuqu,
				R.id.ll_tingchechang, R.id.ll_wuliuyuanqu, R.id.ll_chaoshi, R.id.ll_weixiuzhan };
		String[] keywords = { "加油站", "餐馆", "住宿", "银行", "服务区", "停车场", "物流园区", "超市", "汽车维修" };
		Intent started = null;
		// Each getNextStartedActivity call removes the intent it returns, so every click is
		// checked on its own. After the loop, started holds the repair tile's intent.
		for (int i = 0; i < tiles.length; i++) {
			around.findViewById(tiles[i]).performClick();
			started = shadowOf(around).getNextStartedActivity();
			assertEquals(MapService.class.getName(), started.getComponent().getClassName());
			assertEquals(keywords[i], started.getStringExtra("keyword"));
		}

		// The repair tile: its shops around the centre, at the close zoom meant for repair shops.
		MapService map = Robolectric.buildActivity(MapService.class, started).setup().get();
		assertEquals("汽车维修", text(map, R.id.textview_title));
		// More than one marker is awaited because the location marker can arrive before the search
		// results.
		TestSupport.waitFor(() -> map.baiduMap.getMarkers().size() > 1);
		// Three markers are the location marker plus two repair shops.
		assertEquals(3, map.baiduMap.getMarkers().size());
		assertEquals(15, map.baiduMap.getMapStatus().zoom, 0);
	}

	@Test
	public void mapServiceSearchesAroundTheMapCentreAndPlansRoutesToTheTappedPlace() throws Exception {
		ServiceAround around = Robolectric.buildActivity(ServiceAround.class).setup().get();
		around.findViewById(R.id.ll_fuwuqu).performClick();
		MapService map = Robolectric.buildActivity(MapService.class, shadowOf(around).getNextStartedActivity())
				.setup().get();
		BaiduMap baiduMap = map.baiduMap;
		List<Marker> markers;

		// At start: the location marker and the one service area within 10 km of the centre.
		TestSupport.waitFor(() -> baiduMap.getMarkers().size() > 1);
		markers = baiduMap.getMarkers();
		assertEquals(2, markers.size());
		// An identity check: the first marker uses the very LatLng object the activity keeps as
		// centerLatLng.
		assertTrue(markers.get(0).getPosition() == map.centerLatLng);
		assertEquals(34.8423, latitudeOf(markers.get(1)), 1e-9);
		// Service areas use zoom 12, while repair shops use 15.
		assertEquals(12, baiduMap.getMapStatus().zoom, 0);

		// A pan south searches there; the zoom buttons zoom; re-centring searches the centre again.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(34.72, 113.78)));
		// When the second marker becomes the southern service area, the pan has triggered a new
		// search around the new centre.
		TestSupport.waitFor(() -> latitudeOf(baiduMap.getMarkers().get(1)) == 34.7012);
		// Each zoom button moves one level: 12 to 13, then back to 12.
		map.findViewById(R.id.map_image_da).performClick();
		assertEquals(13, baiduMap.getMapStatus().zoom, 0);
		map.findViewById(R.id.map_image_xiao).performClick();
		assertEquals(12, baiduMap.getMapStatus().zoom, 0);
		// The location button moves the camera back to the same centerLatLng object and searches
		// there again.
		map.findViewById(R.id.map_image_location).performClick();
		TestSupport.waitFor(() -> latitudeOf(baiduMap.getMarkers().get(1)) == 34.8423);
		assertTrue(baiduMap.getMapStatus().target == map.centerLatLng);

		// A tap on the place shows it; 到这里去 plans a drive, the walk switch a walk.
		assertTrue(baiduMap.performMarkerClick(baiduMap.getMarkers().get(1)));
		assertEquals(View.VISIBLE, map.findViewById(R.id.ll_where).getVisibility());
		assertEquals("绕城高速北服务区", text(map, R.id.map_text_name));
		assertEquals("绕城高速北段", text(map, R.id.map_text_address));
		// The drive route's figures are filled in asynchronously; the test waits for the time text
		// to appear.
		map.findViewById(R.id.image_destination).performClick();
		TestSupport.waitFor(() -> text(map, R.id.map_text_time).length() > 0);
		assertEquals("约5.9千米", text(map, R.id.map_text_distance));
		assertEquals("预计8分", text(map, R.id.map_text_time));
		assertEquals(View.VISIBLE, map.findViewById(R.id.ll_detail).getVisibility());
		// Route mode keeps the two markers, and the destination stays second.
		markers = baiduMap.getMarkers();
		assertEquals(2, markers.size());
		assertEquals(34.8423, latitudeOf(markers.get(1)), 1e-9);
		// The walk covers the same 5.9 km but takes longer, so only the time text changes.
		map.findViewById(R.id.ll_walk).performClick();
		TestSupport.waitFor(() -> text(map, R.id.map_text_time).equals("预计1时10分"));
		// The detail intent carries the displayed strings; a walk has a single step, so routeStr
		// holds no '#'.
		map.findViewById(R.id.map_btn_detail).performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(RouteDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("从起点步行到终点", detail.getStringExtra("routeStr"));
		assertEquals("预计1时10分", detail.getStringExtra("timeStr"));
		assertEquals("约5.9千米", detail.getStringExtra("distanceStr"));
		assertEquals("绕城高速北服务区", detail.getStringExtra("addressStr"));

		// Back leaves route mode for the search around the centre, then leaves the screen.
		map.onBackPressed();
		// The first back press hides the route panel and searches the centre again; the second
		// press finishes the screen.
		assertEquals(View.INVISIBLE, map.findViewById(R.id.ll_detail).getVisibility());
		TestSupport.waitFor(() -> baiduMap.getMarkers().size() == 2 && latitudeOf(baiduMap.getMarkers().get(1)) == 34.8423);
		map.onBackPressed();
		assertTrue(map.isFinishing());
	}

	@Test
	public void routeDetailShowsTheRouteAndItsSteps() throws Exception {
		// The extras as MapService's 详情 sends them, for a route of two steps and before any route has arrived.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetail.class)
				.putExtra("routeStr", "沿金水路向东行驶#右转进入花园路").putExtra("timeStr", "预计8分")
				.putExtra("distanceStr", "约5.9千米").putExtra("addressStr", "绕城高速北服务区");
		// routeStr splits on '#', so these two steps become two list rows.
		RouteDetail detail = Robolectric.buildActivity(RouteDetail.class, intent).setup().get();
		assertEquals("路线详情", text(detail, R.id.textview_title));
		assertEquals("预计8分", text(detail, R.id.route_text_time));
		assertEquals("约5.9千米", text(detail, R.id.route_text_distance));
		assertEquals("绕城高速北服务区", text(detail, R.id.route_text_end));
		ListView list = (ListView) detail.findViewById(R.id.route_list);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second step.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("右转进入花园路", ((TextView) row.findViewById(R.id.item_route_text)).getText().toString());

		// Empty extras, as sent before a route arrives, give zero rows rather than one blank row.
		RouteDetail early = Robolectric.buildActivity(RouteDetail.class, new Intent(intent).putExtra("routeStr", "")
				.putExtra("timeStr", "").putExtra("distanceStr", "")).setup().get();
		assertEquals(0, ((ListView) early.findViewById(R.id.route_list)).getAdapter().getCount());
		// The title's left button closes the screen.
		detail.findViewById(R.id.btn_title_left).performClick();
		assertTrue(detail.isFinishing());
	}
}
