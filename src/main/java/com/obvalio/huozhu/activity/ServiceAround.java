/*
 * Shows a menu of nine kinds of place near the road. Tapping any tile opens MapService with a
 * "keyword" extra naming that kind of place in Chinese, such as 加油站 for the gas station tile.
 * initViews runs from onCreate after the layout is set, finds the nine tiles and makes this
 * activity their click listener, so onClick tells them apart by view id.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

/**
 * 周边服务
 * 
 */
public class ServiceAround extends BaseActivity implements View.OnClickListener {

	private App app;
	private TextView titleText;
	private LinearLayout gasStationLayout;
	private LinearLayout restaurantLayout;
	private LinearLayout hotelLayout;
	private LinearLayout bankLayout;
	private LinearLayout serviceAreaLayout;
	private LinearLayout parkingLayout;
	private LinearLayout logisticsParkLayout;
	private LinearLayout supermarketLayout;
	private LinearLayout repairShopLayout;

	/**
	 * 初始化控件和变量
	 */
	private void initViews() {

		// Registers this activity with ActivityStack before the views are looked up.
		ActivityStack.addActivity(this);
		app = (App) getApplication();

		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("周边服务");
		gasStationLayout = (LinearLayout) findViewById(R.id.ll_jiayouzhan);
		restaurantLayout = (LinearLayout) findViewById(R.id.ll_canguan);
		hotelLayout = (LinearLayout) findViewById(R.id.ll_zhusu);
		bankLayout = (LinearLayout) findViewById(R.id.ll_yinhang);
		serviceAreaLayout = (LinearLayout) findViewById(R.id.ll_fuwuqu);
		parkingLayout = (LinearLayout) findViewById(R.id.ll_tingchechang);
		logisticsParkLayout = (LinearLayout) findViewById(R.id.ll_wuliuyuanqu);
		supermarketLayout = (LinearLayout) findViewById(R.id.ll_chaoshi);
		repairShopLayout = (LinearLayout) findViewById(R.id.ll_weixiuzhan);

		// All nine tiles share this one listener, so a new tile also needs a case in onClick.
		gasStationLayout.setOnClickListener(this);
		restaurantLayout.setOnClickListener(this);
		hotelLayout.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		serviceAreaLayout.setOnClickListener(this);
		parkingLayout.setOnClickListener(this);
		logisticsParkLayout.setOnClickListener(this);
		supermarketLayout.setOnClickListener(this);
		repairShopLayout.setOnClickListener(this);
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initViews, because findViewById searches only the
		// current content view.
		setContentView(R.layout.a_service_around);
		initViews();
	}

	@Override
	public void onClick(View v) {
		// Each case builds a fresh intent for MapService and differs only in the keyword text; an
		// id outside the nine does nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_jiayouzhan:
			intent = new Intent(ServiceAround.this, MapService.class);
			intent.putExtra("keyword", "加油站");
			startActivity(intent);
			break;
		case R.id.ll_canguan:
			intent = new Intent(ServiceAround.this, MapService.class);
			intent.putExtra("keyword", "餐馆");
			startActivity(intent);
			break;
		case R.id.ll_zhusu:
			intent = new Intent(ServiceAround.this, MapService.class);
			intent.putExtra("keyword", "住宿");
			startActivity(intent);
			break;
		case R.id.ll_yinhang:
			intent = new Intent(ServiceAround.this, MapService.class);
			intent.putExtra("keyword", "银行");
			startActivity(intent);
			break;
		case R.id.ll_fuwuqu:
			intent = new Intent(ServiceAround.this, MapService.class);
			intent.putExtra("keyword", "服务区");
			startActivity(intent);
			break;
		case R.id.ll_tingchechang:
			intent = new Intent(ServiceAround.this, MapService.class);
			intent.putExtra("keyword", "停车场");
			startActivity(intent);
			break;
		case R.id.ll_wuliuyuanqu:
			intent = new Intent(ServiceAround.this, MapService.class);
			intent.putExtra("keyword", "物流园区");
			startActivity(intent);
			break;
		case R.id.ll_chaoshi:
			intent = new Intent(ServiceAround.this, MapService.class);
			intent.putExtra("keyword", "超市");
			startActivity(intent);
			break;
		case R.id.ll_weixiuzhan:
			intent = new Intent(ServiceAround.this, MapService.class);
			intent.putExtra("keyword", "汽车维修");
			startActivity(intent);
			break;
		}
	}
}
