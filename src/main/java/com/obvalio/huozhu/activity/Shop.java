/*
 * Points-mall screen showing an auto-scrolling ad banner above a paged product grid. onCreate
 * builds the shared queue, loading dialog and screen size, wires the views and requests the ads.
 * The first product request comes from onResume, which resets page to 0 each time the screen is
 * shown. loadProducts posts the current page as pid and hands the reply to
 * ShopListResponseListener, while pulling from the bottom goes through ShopLoadMoreListener. On a
 * failed load, showEmptyState uses page to decide between only rolling back the counter and
 * replacing the mall layout with an empty view, whose refresh button reloads the ads and the first
 * page.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.adapter.BannerPagerAdapter;
import com.obvalio.huozhu.adapter.ShopAdapter;
import com.obvalio.huozhu.banner.AutoScrollViewPager;
import com.obvalio.huozhu.banner.ViewPagerIndicator;
import com.obvalio.huozhu.entity.AdShop;
import com.obvalio.huozhu.pulltorefresh.LoadingLayout;
import com.obvalio.huozhu.pulltorefresh.Mode;
import com.obvalio.huozhu.pulltorefresh.PullToRefreshGridView;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Shop extends BaseActivity implements View.OnClickListener {
	// 返回按钮
	ImageButton btnBack;
	// 界面标题
	TextView textViewTitle;
	// 积分
	TextView textViewScore;
	// 商品列表
	PullToRefreshGridView lvShop;
	ShopAdapter shopAdapter;
	
	/**
	 * Read in onCreate from the default display.
	 */
	int screenWidth;
	int screenHeight;

	App app;
	// Volley请求
	private RequestQueue requestQueue;
	// 对话框
	ProgressDialog progressDialog;
	
	// 无数据时显示的布局
	private LinearLayout emptyView;
	private LinearLayout integralmall;
	private Button refresh;

	AutoScrollViewPager bannerPager;
	LinearLayout linearIndicator;
	BannerPagerAdapter bannerAdapter;
	ViewPagerIndicator pagerIndicator;
	List<AdShop> ads = new ArrayList<AdShop>();
	ArrayList<AdShop> adList = new ArrayList<AdShop>();

	// 商品分页
	int page = 0;

	Gson gson = new Gson();

	private void initViews() {
		
		emptyView = (LinearLayout) findViewById(R.id.ll_nodate);
		integralmall = (LinearLayout) findViewById(R.id.ll_integralmall);
		
		refresh = (Button) findViewById(R.id.btn_refresh);
		refresh.setOnClickListener(this);
		
		btnBack = (ImageButton) findViewById(R.id.btn_title_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		textViewTitle = (TextView) findViewById(R.id.textview_title);
		textViewTitle.setText("积分商城");

		lvShop = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);

        // Only pulling from the end is enabled, so the grid can load further pages but has no
        // pull-down refresh; the header labels are set anyway.
        lvShop.setMode(Mode.PULL_FROM_END);
        // getLoadingLayoutProxy(true, false) selects the header labels and (false, true) selects
        // the footer labels; each gets pull, refreshing and release text from string resources.
        LoadingLayout startLabels = lvShop.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(R.string.header_hint_refresh_normal));
        startLabels.setRefreshingLabel(getResources().getString(R.string.header_hint_refresh_loading));
        startLabels.setReleaseLabel(getResources().getString(R.string.header_hint_refresh_ready));

        LoadingLayout endLabels = lvShop.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.footer_hint_load_normal));
        endLabels.setRefreshingLabel(getResources().getString(R.string.footer_hint_load_loading));
        endLabels.setReleaseLabel(getResources().getString(R.string.footer_hint_load_ready));
        
        lvShop.setOnRefreshListener(new ShopLoadMoreListener(this));

        lvShop.setOnItemClickListener(new ShopItemClickListener(this));
        
		textViewScore = (TextView) findViewById(R.id.shop_text_score);
		linearIndicator = (LinearLayout) findViewById(R.id.linearIndicator);
		bannerPager = (AutoScrollViewPager) findViewById(R.id.banner_viewpager);
		bannerPager.setBorderAnimation(false);
		// With border animation off, the banner advances every 5000 ms, each slide slowed by a
		// factor of 5.0, and auto scroll starts as soon as the views are wired.
		bannerPager.setInterval(5000);
		bannerPager.setAutoScrollDurationFactor(5.0);
		bannerPager.startAutoScroll(); // 开始自动滚动

		// These two fields are declared further down the class, next to onClick.
		relaScore = (LinearLayout) findViewById(R.id.shop_rela_score);
		relaScore.setOnClickListener(this);
		relaExchange = (LinearLayout) findViewById(R.id.shop_rela_exchange);
		relaExchange.setOnClickListener(this);
	
	}
	
	private void loadAds() {
		Map<String, String> params = new HashMap<String, String>();
		// The ad request sends an empty JSON object; ShopAdResponseListener and ShopErrorListener
		// receive the outcome.
		JSONObject jsonParams = new JSONObject(params);
		ShopCookieRequest request = new ShopCookieRequest(this, Method.POST,
				"http://203.0.113.1:28080/FaGang/App/mallAd", jsonParams,
				new ShopAdResponseListener(this), new ShopErrorListener(this));
		requestQueue.add(request);
	}
	
	final void loadProducts() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			// The non-cancelable loading dialog is shown before the request, and setContentView
			// follows show so that the custom layout replaces the default content.
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			Map<String, String> params = new HashMap<String, String>();
			// page is sent as the string pid, so page 0 sends "0".
			params.put("pid", page + "");
			JSONObject jsonParams = new JSONObject(params);
			ShopListCookieRequest request = new ShopListCookieRequest(this,
					Method.POST, "http://203.0.113.1:28080/FaGang/App/productList",
					jsonParams, new ShopListResponseListener(this),
					new ShopListErrorListener(this));
			requestQueue.add(request);
		} else {
			// Offline falls back to showEmptyState, which on page 0 hides the mall.
			showEmptyState();
		}
	}

	/**
	 * On a later page only the counter steps back by one, for example from 2 to 1, and the current
	 * list stays visible. On page 0 the mall layout is hidden and the empty view with its refresh
	 * button is shown.
	 */
	final void showEmptyState() {
		if (page > 0) {
			page = page -1;
		} else {
			emptyView.setVisibility(View.VISIBLE);
			integralmall.setVisibility(View.GONE);
		}
	}
	
	private LinearLayout relaScore;
	private LinearLayout relaExchange;
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.shop_rela_score:
			intent = new Intent(this, Account.class);
			intent.putExtra("flag", false);
			startActivity(intent);
			break;
		case R.id.shop_rela_exchange:
			intent = new Intent(this, ExchangeRecord.class);
			startActivity(intent);
			break;
		case R.id.btn_refresh:
			// Refresh restarts from page 0, swaps the empty view back for the mall layout, and
			// reloads both the ads and the first product page.
			page = 0;
			emptyView.setVisibility(View.GONE);
			integralmall.setVisibility(View.VISIBLE);
			loadAds();
			loadProducts();
			break;
		case R.id.btn_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_shop);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		ActivityStack.addActivity(this);
		app = (App) getApplication();
		// The queue and dialog are built before initViews, because loadAds below and loadProducts
		// in onResume use them.
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		initViews();
		// Only the ads load here; products load in onResume, which runs after onCreate.
		loadAds();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 返回商城时从第一页重新加载
		page = 0;
		// Resetting the mode and page each time the screen returns drops the paging position, so
		// the first page is fetched again.
		lvShop.setMode(Mode.PULL_FROM_END);
		loadProducts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
}
