/*
 * Shows the paged fund-detail list. onCreate sets the layout and calls initView, which builds the
 * Volley queue, the progress dialog and the XListView, then loads page 0 through ZijinListRequest.
 * Pull-down refresh and load-more both go through loadPage with ZijinListMoreRequest; pageNum
 * holds the page being asked for and isRefreshing records which gesture started the load. The
 * retry button reloads the first page, and onDestroy stops the queue.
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
import com.obvalio.huozhu.entity.Money;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.widget.XListView;
import com.obvalio.huozhu.widget.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ZijinList extends BaseActivity implements View.OnClickListener, XListViewListener{

	/**
	 * Created in initView; every list request on this screen is added to it.
	 */
	private RequestQueue requestQueue;
	App app;
	/**
	 * Built as non-cancelable, so the back key cannot close it; code must call dismiss.
	 */
	ProgressDialog progressDialog;
	
	private ImageButton backButton;
	private TextView titleView;
	private LinearLayout emptyView;
	private Button refreshButton;
	
	/** 资金明细列表 */
	XListView listView;
	List<Money> moneyList = new ArrayList<Money>();
	MoneyListAdapter adapter;
	/** 当前列表的页码 */
	int pageNum = 0;
	/**
	 * True when the current loadPage came from onRefresh; the offline branch uses it to decide
	 * whether to undo a load-more increment.
	 */
	boolean isRefreshing = false;
	/**
	 * Captured once when the activity is created; month is shifted to the 1 to 12 range because
	 * Calendar.MONTH counts from 0.
	 */
	Calendar calendar = Calendar.getInstance();
	int year = calendar.get(Calendar.YEAR);
	int month = calendar.get(Calendar.MONTH)+1;
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	
private void initView() {
		
		ActivityStack.addActivity(this);
		app = (App) getApplication();

		requestQueue = Volley.newRequestQueue(this);

		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("资金明细");
		
		emptyView = (LinearLayout) findViewById(R.id.ll_nodate);
		
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		
		/** 列表的相关初始化 */
		listView = (XListView) findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		// Load-more starts disabled; nothing in this class turns it on.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getRefreshTime());
		listView.setOnItemClickListener(new ZijinItemClickListener(this));
		
		
		/** 加载第一页 */
		loadFirstPage();
	}
	
	//下拉列表的刷新时间  
	private String getRefreshTime(){  
		// Formats the current time as month-day hour:minute for the list header.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return sdf.format(new Date());
	}
	
	// 加载第一页的列表数据 
	private void loadFirstPage() {
		// When offline, the empty view with its refresh button replaces the list.
		if (app.getNetworkMng().isNetworkAvailable()) {
			
			showListView();
				
			// Reset here, so a retry from the button always starts again at page 0.
			pageNum = 0;

			//每次加载都显示等待框
			progressDialog.show();
			// Called after show, because showing the dialog for the first time builds its default
			// layout, which would replace a view set earlier.
			progressDialog.setContentView(R.layout.d_progressbar);
			
			Map<String, String> keyValue = new HashMap<String, String>();
			// pid goes into the JSON body as a string, for example {"pid":"0"}.
			keyValue.put("pid", "" + pageNum);
			JSONObject object  = new JSONObject(keyValue);
			ZijinListRequest request = new ZijinListRequest(this, Request.Method.POST, 
							"http://203.0.113.10:28080/Cargo/App/fundList",object, 
							new ZijinListLoadListener(ZijinList.this),new ZijinListErrorListener(ZijinList.this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			showEmptyView();
		}
	}
	final void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	private void showListView() {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	
	 //加载当前页（刷新或加载更多）
	private void loadPage() {
		// No progress dialog is shown here; the list's own pull animations mark the load, and
		// stopLoading ends them.
		if (app.getNetworkMng().isNetworkAvailable()) {
			showListView();
			//参数
			Map<String, String> keyValue = new HashMap<String, String>();
			keyValue.put("pid", "" + pageNum);
			JSONObject object  = new JSONObject(keyValue);
			//请求
			ZijinListMoreRequest request = new ZijinListMoreRequest(this, Request.Method.POST,
					"http://203.0.113.10:28080/Cargo/App/fundList", object, new ZijinListMoreListener(ZijinList.this), new ZijinListMoreErrorListener(ZijinList.this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			// An offline load-more is rolled back: for example 2 becomes 3 in onLoadMore and
			// returns to 2 here, while a refresh keeps 0.
			if (!isRefreshing) {
				pageNum--;
			}
			stopLoading();
		}
	}
	
	//结束下拉、上拉动画  
	final void stopLoading(){  
		listView.stopRefresh();  
		listView.stopLoadMore();  
		// The shown time is updated whenever loading ends, whether or not it succeeded.
		listView.setRefreshTime(getRefreshTime());  
	} 
	@Override
	public void onRefresh() {
		// Both values are set before loadPage, which reads them.
		pageNum = 0;
		isRefreshing = true;
		loadPage();
	}
	@Override
	public void onLoadMore() {
		// Incremented before loading, so the request asks for the next page.
		pageNum++;
		isRefreshing = false;
		loadPage();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			loadFirstPage();
			break;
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
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_beanslist);
		
		// Runs after setContentView because initView looks up views by id.
		initView();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// Stops the queue's dispatchers, so no further list requests are sent once the screen is
		// gone.
		requestQueue.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes the screen and still passes the key to the default handling.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
