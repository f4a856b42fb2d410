/*
 * Shows the shipper's fund screen, with the balance and the amount in trade, plus entries to
 * recharge, cash-out and the funds detail list. The balance request is built in loadBalance and
 * answered by ZijinBalanceListener and ZijinBalanceErrorListener, which hold this activity.
 * onResume triggers it, so it runs on first display as well as after returning from another
 * screen. The Volley queue is created in initViews and stopped in onDestroy.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的资金: 余额、交易中金额, 进入充值、提现、资金明细
 */
public class ZiJin extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in initViews and used for the network check before each balance request.
	 */
	App app;
	/**
	 * Created per activity in initViews and stopped in onDestroy, so no further balance requests
	 * are dispatched once the screen is gone.
	 */
	private RequestQueue requestQueue;

	private ImageButton backButton;
	private TextView titleText;
	/** 账户余额 */
	TextView gangdouText;
	/** 交易中金额 */
	TextView tradeText;
	private LinearLayout rechargeLayout;
	private LinearLayout cashOutLayout;
	private LinearLayout detailLayout;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("我的资金");

		gangdouText = (TextView) findViewById(R.id.tv_gangdou);
		tradeText = (TextView) findViewById(R.id.tv_trade);
		rechargeLayout = (LinearLayout) findViewById(R.id.ll_recharge);
		rechargeLayout.setOnClickListener(this);
		cashOutLayout = (LinearLayout) findViewById(R.id.ll_cashout);
		cashOutLayout.setOnClickListener(this);
		detailLayout = (LinearLayout) findViewById(R.id.ll_zjmx);
		detailLayout.setOnClickListener(this);
	}

	/**
	 * 查询资金余额(接口路径代码中未给出, 与提现界面同一接口)
	 */
	private void loadBalance() {
		// With no connection a toast is shown and the two text fields keep whatever they showed
		// before.
		if (app.getNetworkMng().isNetworkAvailable()) {
			Map<String, String> map = new HashMap<String, String>();
			// The request body is an empty JSON object built from the empty map.
			JSONObject jsonObject = new JSONObject(map);
			ZijinBalanceRequest request = new ZijinBalanceRequest(this, Request.Method.POST,
					"http://203.0.113.10:28080/Shipper/App/fundInfo", jsonObject,
					new ZijinBalanceListener(this), new ZijinBalanceErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Each view registered for clicks in initViews maps to one case; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.ll_recharge:
			startActivity(new Intent(this, Recharge.class));
			break;
		case R.id.ll_cashout:
			startActivity(new Intent(this, CashOut.class));
			break;
		case R.id.ll_zjmx:
			startActivity(new Intent(this, ZijinList.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_zijin);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 充值、提现返回后刷新余额
		loadBalance();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen here, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initViews must have run first, because requestQueue is created there.
		requestQueue.stop();
	}
}
