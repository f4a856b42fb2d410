/*
 * Shows a paged list of orders waiting for review. onCreate builds the views and calls loadOrders,
 * which POSTs the current page number and hands the outcome to WaitReviewResponseListener or
 * WaitReviewErrorListener. page, reviewOrders, orders, adapter, listView and progressDialog are
 * package-visible, so the listener objects built with this activity can reach them.
 * handleLoadFailure either rolls page back or shows the empty view.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.obvalio.huozhu.adapter.ReviewOrderAdapter;
import com.obvalio.huozhu.entity.Order;
import com.obvalio.huozhu.entity.ReviewOrder;
import com.obvalio.huozhu.pulltorefresh.Mode;
import com.obvalio.huozhu.pulltorefresh.PullToRefreshListView;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 待审核运单, 按日期分组
 */
public class WaitReview extends BaseActivity implements View.OnClickListener {

	App app;
	/**
	 * Created per activity and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
	ProgressDialog progressDialog;

	private ImageButton backButton;
	private TextView titleText;
	private LinearLayout emptyView;
	private Button refreshButton;

	PullToRefreshListView listView;
	/** 按日期分组的运单 */
	ArrayList<ReviewOrder> reviewOrders = new ArrayList<ReviewOrder>();
	/** 所有分组展开后的运单, 列表逐行显示 */
	ArrayList<Order> orders = new ArrayList<Order>();
	ReviewOrderAdapter adapter;
	/** 当前页码 */
	int page = 0;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);

		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the user cannot close it while a load runs.
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("待审核运单");

		emptyView = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.list_review);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new WaitReviewRefreshListener(this));
		listView.setOnItemClickListener(new WaitReviewItemClickListener(this));
	}

	/**
	 * 加载第page页待审核运单
	 * 接口路径代码中未给出: /Cargo/App/waitReviewList {pid} → waybillList
	 */
	final void loadOrders() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The layout is set after show, because a ProgressDialog builds its own content the
			// first time it is shown and would replace a layout set earlier.
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			Map<String, String> params = new HashMap<String, String>();
			// The page goes out as a string, so page 2 becomes "pid":"2".
			params.put("pid", "" + page);
			JSONObject jsonObject = new JSONObject(params);
			WaitReviewCookieRequest request = new WaitReviewCookieRequest(this, Request.Method.POST,
					"http://203.0.113.10:28080/Cargo/App/waitReviewList", jsonObject,
					new WaitReviewResponseListener(this), new WaitReviewErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			// Ends any pull-to-refresh indicator, since no request will complete to do it.
			listView.onRefreshComplete();
			handleLoadFailure();
		}
	}

	/**
	 * 加载失败或无数据: 翻页时退回上一页, 第一页时显示空View
	 */
	final void handleLoadFailure() {
		// Example: a failed load of page 3 sets page back to 2 and keeps the rows already shown,
		// while a failed page 0 hides the list behind emptyView.
		if (page > 0) {
			page--;
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_refresh:
			// Resetting page first makes a failure of this load take the empty-view branch of
			// handleLoadFailure.
			page = 0;
			loadOrders();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_waitreview);
		initViews();
		loadOrders();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatcher threads started in initViews.
		requestQueue.stop();
		if (progressDialog != null && progressDialog.isShowing()) {
			// Dismissed so the dialog is not left attached to a destroyed window.
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
