/*
 * Shows one exchange order, identified by the orderId extra. onCreate measures the screen, builds
 * its own Volley queue and a non-cancelable loading dialog, and reads orderId. It then calls
 * initViews and loadOrderInfo in that order, because the image size needs the screen width and the
 * order number view needs orderId. loadOrderInfo posts the id to the orderInfo endpoint, with
 * response and error listeners that are given this activity.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExchangeDetail extends BaseActivity implements OnClickListener {

	// 返回按钮
	ImageButton backButton;
	// 标题
	TextView titleView;
	// 返回商城
	TextView returnShopView;
	// 商品图片
	ImageView shopImageView;
	// 商品名称
	TextView nameView;
	// 商品积分
	TextView scoreView;
	// 兑换时间
	TextView timeView;
	// 兑换状态
	TextView exchangeStateView;
	// 兑换详情
	TextView exchangeDetailView;
	// 联系方式的标题
	TextView phoneTitleView;
	// 订单状态
	TextView orderStateView;
	// 订单编号
	TextView orderIdView;
	// 屏幕的宽度
	int screenWidth;
	// 屏幕的高度
	int screenHeight;
	// 全局对象
	App app;
	private RequestQueue requestQueue;
	/**
	 * Built non-cancelable, so neither back nor an outside tap closes it while loading.
	 */
	ProgressDialog progressDialog;
	// 订单ID
	String orderId;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		returnShopView = (TextView) findViewById(R.id.tv_right);
		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("兑换详情");
		returnShopView.setText("返回商城");
		returnShopView.setVisibility(View.VISIBLE);
		returnShopView.setOnClickListener(this);
		shopImageView = (ImageView) findViewById(R.id.image_shop);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) shopImageView
				.getLayoutParams();
		// The image is a third of the screen wide, and its height is 0.618 times that. On a
		// 1080-pixel screen the width is 360, and the height is (int) 667.44 = 667, divided by 3,
		// which gives 222.
		p.width = screenWidth / 3;
		p.height = (int) (screenWidth * 0.618) / 3;
		shopImageView.setLayoutParams(p);
		nameView = (TextView) findViewById(R.id.text_name);
		scoreView = (TextView) findViewById(R.id.text_score);
		timeView = (TextView) findViewById(R.id.text_time);
		exchangeStateView = (TextView) findViewById(R.id.exchange_text_state);
		exchangeDetailView = (TextView) findViewById(R.id.exchange_text_detail);
		phoneTitleView = (TextView) findViewById(R.id.phone_text_title);
		orderStateView = (TextView) findViewById(R.id.order_text_state);
		orderIdView = (TextView) findViewById(R.id.order_text_id);
		orderIdView.setText(orderId);
	}

	private void loadOrderInfo() {
		// Shown before the network check, so the wait starts at once; this method closes it only
		// on the no-network path.
		progressDialog.show();
		progressDialog.setContentView(R.layout.d_progressbar);
		// 判断网络
		if (app.getNetworkMng().isConnected()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orderId);
			JSONObject jsonObject = new JSONObject(params);
			ExchangeDetailRequest exchangeDetailRequest = new ExchangeDetailRequest(
					this, Method.POST, "http://203.0.113.1:28080/AppServer/App/orderInfo",
					jsonObject, new ExchangeDetailResponseListener(this),
					new ExchangeDetailErrorListener(this));
			requestQueue.add(exchangeDetailRequest);
		} else {
			// 无网络时关闭不可取消的加载框
			progressDialog.dismiss();
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.tv_right:
			// Opens Shop and finishes this screen, so going back from Shop does not return here.
			startActivity(new Intent(this, Shop.class));
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_exchange_detail);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		// Taken from the launching intent; both the order number view and the request body use it.
		orderId = getIntent().getStringExtra("orderId");
		initViews();
		loadOrderInfo();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and then the default handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue this activity created in onCreate.
		requestQueue.stop();
	}
}
