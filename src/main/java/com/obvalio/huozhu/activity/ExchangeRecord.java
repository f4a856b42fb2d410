/*
 * Paged list of exchange records that sends one page request per load and can be refreshed from
 * the list. initViews must run before loadRecords, which uses the queue, dialog, list and empty
 * view that initViews sets up. ExchangeRecordRefreshListener, the response and error listeners,
 * and the item click listener all receive this activity and can reach pageIndex, exchangeInfos,
 * adapter and refreshList. When nothing can be shown, handleLoadEmpty swaps the list for an empty
 * view whose refresh button starts over from page 0.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.obvalio.huozhu.adapter.ExchangeAdapter;
import com.obvalio.huozhu.entity.ExchangeInfo;
import com.obvalio.huozhu.pulltorefresh.Mode;
import com.obvalio.huozhu.pulltorefresh.PullToRefreshListView;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换记录
 */
public class ExchangeRecord extends BaseActivity implements View.OnClickListener {

	App app;
	private RequestQueue requestQueue;
	ProgressDialog progressDialog;

	private ImageButton backButton;
	private TextView titleText;
	private LinearLayout emptyView;
	private Button refreshButton;

	/** 兑换记录列表 */
	PullToRefreshListView refreshList;
	ArrayList<ExchangeInfo> exchangeInfos = new ArrayList<ExchangeInfo>();
	ExchangeAdapter adapter;
	/** 当前页码 */
	int pageIndex = 0;
	int screenWidth;
	int screenHeight;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);

		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("兑换记录");

		emptyView = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);

		refreshList = (PullToRefreshListView) findViewById(R.id.list_exchange);
		refreshList.setMode(Mode.BOTH);
		refreshList.setOnRefreshListener(new ExchangeRecordRefreshListener(this));
		refreshList.setOnItemClickListener(new ExchangeRecordItemClickListener(this));
	}

	/**
	 * 加载第pageIndex页兑换记录
	 * 接口: /AppServer/App/orderList {pid} → orderList
	 */
	final void loadRecords() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			// Each attempt hides the empty view and shows the list first, so a retry from the
			// empty view makes the list visible again before the result arrives.
			emptyView.setVisibility(View.GONE);
			refreshList.setVisibility(View.VISIBLE);
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			Map<String, String> params = new HashMap<String, String>();
			params.put("pid", "" + pageIndex);
			JSONObject jsonObject = new JSONObject(params);
			ExchangeRecordRequest request = new ExchangeRecordRequest(this, Request.Method.POST,
					"http://203.0.113.10:28080/AppServer/App/orderList", jsonObject,
					new ExchangeRecordResponseListener(this), new ExchangeRecordErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			// Without a network the pull indicator is reset and the empty view is shown; pageIndex
			// is left as it is.
			refreshList.onRefreshComplete();
			handleLoadEmpty();
		}
	}

	/**
	 * 无记录或加载失败时显示空View
	 */
	final void handleLoadEmpty() {
		emptyView.setVisibility(View.VISIBLE);
		refreshList.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_refresh:
			// The refresh button restarts at page 0 and sets the mode back to BOTH, so paging
			// resumes from the start with both pull directions available.
			pageIndex = 0;
			refreshList.setMode(Mode.BOTH);
			loadRecords();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_exchange_record);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Display width and height in pixels, read once before initViews.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		initViews();
		loadRecords();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is stopped, and a still-visible progress dialog is dismissed so it does not
		// outlive the activity's window.
		requestQueue.stop();
		if (progressDialog != null && progressDialog.isShowing()) {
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
