/*
 * Turns the car location reply into a map update on the CarMap screen. onResponse casts the Volley
 * result and passes it to handleResponse, which branches on the ret code: 0 centres the map on the
 * returned coordinates at zoom 18 and adds a car marker, -1 and -2 hand off to the App's restart
 * and forced logout, and other codes show the server's msg field. A missing ret shows a
 * system-error toast, and any parse failure shows a JSON-error toast.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.StringUtils;

import org.json.JSONObject;

class CarMapResponseListener implements Listener {
	final CarMap activity;
	
	CarMapResponseListener(CarMap activity) {
		this.activity = activity;
	}

	public void handleResponse(JSONObject response) {
		try {
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					String longitude = response.getString("longitude");
					String latitude = response.getString("latitude");
					// If either coordinate fails isValid, the map is left as it was and no message
					// is shown.
					if(StringUtils.isValid(longitude)&&StringUtils.isValid(latitude)){
						// LatLng takes latitude first, which is the reverse of the order the two
						// fields were read above.
						LatLng cenpt = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));// 地图中心点
						MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
						MapStatusUpdate mMapStatusUpdate =MapStatusUpdateFactory.newMapStatus(mMapStatus);
						activity.baiduMap.setMapStatus(mMapStatusUpdate);
						LatLng p = new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude));
						BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_carmarker);
						MarkerOptions ooA = new MarkerOptions().position(p) .icon(bd);
						// Each success reply adds another overlay; earlier markers are not removed
						// here.
						activity.baiduMap.addOverlay(ooA);
					}
				} else if (response.getInt("ret") == -1) {
					activity.app.restartApp(activity);
				}else if (response.getInt("ret") == -2) {
					activity.app.forceLogout(activity);
				} else {
					Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_SHORT).show();

				}
			} else {
				Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);

	}
}
