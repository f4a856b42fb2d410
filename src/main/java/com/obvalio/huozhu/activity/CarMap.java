/*
 * Shows a map screen for one waybill and asks the server for that vehicle's location as soon as
 * the screen is created. The waybill id arrives in the "id" extra, and the POST request is queued
 * before the views are looked up. That order is harmless because Volley delivers replies on the
 * main thread after onCreate has returned. CarMapResponseListener and CarMapErrorListener, built
 * with this activity, handle the reply. The MapView needs its lifecycle forwarded, so onPause,
 * onResume and onDestroy each call the matching map method.
 */
package com.obvalio.huozhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提供车辆定位功能的货主界面。
 */
public class CarMap extends BaseActivity implements View.OnClickListener {

    MapView mapView;
    /**
     * Obtained from mapView.getMap() in onCreate. It is package-private, so listener classes given
     * this activity can reach it.
     */
    BaiduMap baiduMap;
    App app;
    private ImageButton titleLeftButton;
    private TextView titleText;
    private RequestQueue requestQueue;
    /**
     * Read from the "id" intent extra and sent as the request's waybillId.
     */
    private String waybillId;

    private void requestLocation() {
        if (app.getNetworkMng().isNetworkAvailable()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("waybillId", waybillId);
            JSONObject jsonObject = new JSONObject(map);
            // POST to the location endpoint with body {"waybillId":…}. Results are handled by the
            // listener classes.
            CarMapRequest request = new CarMapRequest(this, Request.Method.POST, "http://203.0.113.10:28080/Shipper/App/getLocation", jsonObject, new CarMapResponseListener(this), new CarMapErrorListener(this));
            requestQueue.add(request);
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_map);
        waybillId = getIntent().getStringExtra("id");
        ActivityStack.addActivity(this);
        app = (App) getApplication();
        requestQueue = Volley.newRequestQueue(this);
        // Sent immediately on creation. Without a network, the user only gets a toast and there is
        // no retry.
        requestLocation();
        // 初始化标题栏
        titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("车辆定位");
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // 设置地图缩放级别
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(10);
        baiduMap.animateMapStatus(update);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the request queue, then releases the map view's resources as the map SDK requires.
        requestQueue.stop();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the MapView so the map suspends and restarts its rendering
        // along with the activity.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
