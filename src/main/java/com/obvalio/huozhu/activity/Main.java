/*
 * Hosts three tabs (Main_one, Main_two and Help), switched by radio buttons through the tab tags.
 * onCreate builds the tabs, opens the first one, writes a control message and starts a
 * PngUploadWatcher thread, then posts any stored "info" error log. The back key is routed to a
 * two-press exit check instead of default back handling.
 */
package com.obvalio.huozhu.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.FileUtil;
import com.obvalio.huozhu.utils.PrefsUtil;
import com.obvalio.huozhu.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Main extends TabActivity implements View.OnClickListener {
	
	/**
	 * Public and static, and assigned only in onCreate, so it is null until a Main is created and
	 * then holds the latest instance's host.
	 */
	public static TabHost tabHost;
	public static Boolean isFirstLaunch = true;
	public RadioButton homeNav01Button;
	public RadioButton homeNav02Button;
	public RadioButton homeNav03Button;
	
	private App app;
	private RequestQueue requestQueue;
	
	private long lastBackPressTime = 0L;
	
	/**
	 * Each tag is used both as the tab's tag and as its indicator, and onClick switches tabs by
	 * these same strings, so they must stay in step.
	 */
	public String nav01Tag = "rd_nav01";
	public String nav02Tag = "rd_nav02";
	public String nav03Tag = "rd_nav03";
	
	/**
	 * Built once with this activity, and every startBackgroundTask call starts a new Thread on
	 * this same Runnable instance.
	 */
	Runnable backgroundTask = new PngUploadWatcher(this);
	
	private void uploadErrorLog(){
		// Defaults to an empty string, and a request is sent only when StringUtils.isValid accepts
		// the stored value.
		String info = (String) PrefsUtil.getPref(Main.this, "info", "");
		if(StringUtils.isValid(info)){
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("info", info);
			JSONObject jsonRequest = new JSONObject(postParams);
			String url = "http://203.0.113.1:28080/Freight/App/err";
			MainLogRequest request = new MainLogRequest(this, Request.Method.POST, url, jsonRequest, new MainLogResponseListener(this), new MainLogErrorListener(this));
			requestQueue.add(request);
		}
	}
	
	private void startBackgroundTask() {
		FileUtil.putControlMsg(Main.this, "huozhu", "0#");
		new Thread(backgroundTask).start();
	}
	
	/**
	 * Same two-press rule as Login: within 2000 ms of the last toast the app exits, and otherwise
	 * the time is recorded. The toast uses the application context.
	 */
	public void exitApp(){
		if(System.currentTimeMillis() - lastBackPressTime > 2000){
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			app.exitApp();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three nav buttons fall through and do nothing.
		switch(v.getId()){
			case R.id.home_rb_nav01:
				tabHost.setCurrentTabByTag(nav01Tag);
				break;
			case R.id.home_rb_nav02:
				tabHost.setCurrentTabByTag(nav02Tag);
				break;
			case R.id.home_rb_nav03:
				tabHost.setCurrentTabByTag(nav03Tag);
				break;
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main_new);
		app = (App) getApplication();
		// Created before the tabs are built because uploadErrorLog, at the end of onCreate, queues
		// on it.
		requestQueue = Volley.newRequestQueue(this);
		
		tabHost = getTabHost();  
        
        TabHost.TabSpec tspec1 = tabHost.newTabSpec(nav01Tag).setIndicator(nav01Tag).setContent(new Intent(this, Main_one.class));    
        TabHost.TabSpec tspec2 = tabHost.newTabSpec(nav02Tag).setIndicator(nav02Tag).setContent(new Intent(this, Main_two.class));  
		TabHost.TabSpec tspec3 = tabHost.newTabSpec(nav03Tag).setIndicator(nav03Tag).setContent(new Intent(this, Help.class));
        
        tabHost.addTab(tspec1);
        tabHost.addTab(tspec2);
        tabHost.addTab(tspec3);

        homeNav01Button = (RadioButton) findViewById(R.id.home_rb_nav01);
        homeNav02Button = (RadioButton) findViewById(R.id.home_rb_nav02);
        homeNav03Button = (RadioButton) findViewById(R.id.home_rb_nav03);
        homeNav01Button.setOnClickListener(this);
        homeNav02Button.setOnClickListener(this);
        homeNav03Button.setOnClickListener(this);
		
		tabHost.setCurrentTabByTag(nav01Tag);  
		// Runs after the tabs exist; the control message is written on this thread before the new
		// thread starts.
		startBackgroundTask();
		uploadErrorLog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super for back, so the default back handling never runs
		// and exitApp alone decides.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitApp();
		return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatch threads when the activity is destroyed.
		requestQueue.stop();
	}
}
