/*
 * Shows a list of waybill orders under four views (all orders plus three status tabs) and opens a
 * detail screen when an order is tapped. A tab click, the right title text or the refresh button
 * resets every page counter and posts the chosen state number with pid "0". Pull-to-refresh and
 * load-more post the current tab's page counter as pid instead. currentState decides which list
 * and page counter each step reads. initViews has to run before any load, because loading uses the
 * app, the request queue and the views it sets up.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.obvalio.huozhu.adapter.OrderAdapter;
import com.obvalio.huozhu.entity.Order;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.widget.XListView;
import com.obvalio.huozhu.widget.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class OrderCenter extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListViewListener {
    App app;
    private RequestQueue requestQueue;
    /**
     * The dialog is made non-cancelable, so the user cannot dismiss it while the first page is
     * loading.
     */
    ProgressDialog progressDialog;

    // title
    private ImageButton titleLeftButton;
    private TextView titleText;
    private TextView rightText;

    private LinearLayout checkedTab;
    private TextView checkedText;
    private LinearLayout ongoingTab;
    private TextView ongoingText;
    private LinearLayout finishedTab;
    private TextView finishedText;
    LinearLayout noDataLayout;
    private Button refreshButton;

    XListView orderList;
    OrderAdapter orderAdapter;

    /**
     * There is one list per view. onItemClick picks the list that matches currentState, so a
     * list's order must match the rows the adapter shows for that view.
     */
    ArrayList<Order> allOrders = new ArrayList<Order>();
    ArrayList<Order> checkedOrders = new ArrayList<Order>();
    ArrayList<Order> ongoingOrders = new ArrayList<Order>();
    ArrayList<Order> finishedOrders = new ArrayList<Order>();
    ArrayList<Order> cachedOrders = new ArrayList<Order>();

    /**
     * 当前选中的标签：0全部，1~3依次对应三个分类标签
     */
    int currentState = 0;

    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean isPaused = false;

    /**
     * Each view keeps its own page counter, which fetchOrderPage sends as pid. loadOrders and
     * onRefresh reset all four counters to 0, and onLoadMore advances only the current view's
     * counter.
     */
    int allPage = 0;
    int checkedPage = 0;
    int ongoingPage = 0;
    int finishedPage = 0;

    /**
     * Set to true by onRefresh and to false by onLoadMore. It tells fetchOrderPage whether an
     * offline failure should roll the page counter back.
     */
    boolean fromRefresh = false;

    com.google.gson.Gson jsonHelper = new com.google.gson.Gson();

    private void initViews() {
        ActivityStack.addActivity(this);
        app = (App) getApplication();
        // Creates a queue owned by this activity. onDestroy cancels its requests and stops it.
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("订单管理");
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setText("全部");
        rightText.setOnClickListener(this);

        checkedTab = (LinearLayout) findViewById(R.id.ll_checked);
        checkedTab.setOnClickListener(this);
        checkedText = (TextView) findViewById(R.id.tv_checked);
        ongoingTab = (LinearLayout) findViewById(R.id.ll_jxz);
        ongoingTab.setOnClickListener(this);
        ongoingText = (TextView) findViewById(R.id.tv_jxz);
        finishedTab = (LinearLayout) findViewById(R.id.ll_wc);
        finishedTab.setOnClickListener(this);
        finishedText = (TextView) findViewById(R.id.tv_wc);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodate);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        orderList = (XListView) findViewById(R.id.list);
        orderList.setPullRefreshEnable(true);
        // Load-more starts off. It is switched on later by the tab clicks or the right title text.
        orderList.setPullLoadEnable(false);
        orderList.setXListViewListener(this);
        orderList.setOnItemClickListener(this);
        orderList.setRefreshTime(getCurrentTime());
    }

    private String getCurrentTime() {
        // The pattern gives a zero-padded month-day and 24-hour time, with no year.
        final SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return df.format(new Date());
    }

    /**
     * 加载
     */
    private void loadOrders() {
        // Every view starts again from page 0, even though only currentState is requested.
        allPage = 0;
        checkedPage = 0;
        ongoingPage = 0;
        finishedPage = 0;
        if (app.getNetworkMng().isNetworkAvailable()) {
            // The content view is set after show(), which replaces the dialog's default layout
            // with the custom spinner layout.
            progressDialog.show();
            progressDialog.setContentView(R.layout.d_progressbar);
            Map<String, String> params = new HashMap<String, String>();
            // The first page is always requested as pid "0", whatever the counters held before the
            // reset above.
            params.put("pid", "0");
            params.put("state", currentState+"");
            JSONObject jsonObject = new JSONObject(params);
            OrderCenterListRequest request = new OrderCenterListRequest(
                    OrderCenter.this,
                    Request.Method.POST,
                    "http://203.0.113.1:28080/Cargo/App/cargoWaybillList",
                    jsonObject,
                    new OrderListListener(this),
                    new OrderCenterErrorListener(this)
            );
            requestQueue.add(request);
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            // When offline, the list is replaced by the no-data layout, which holds the refresh
            // button.
            showNoData();
        }
    }

    final void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.GONE);
    }

    /**
     * 将当前标签的页号减1
     */
    final void decrementPage() {
        // Only the counter of the visible view changes. A currentState outside 0 to 3 changes
        // nothing.
        if (currentState == 0) {
            allPage--;
        } else if (currentState == 1) {
            checkedPage--;
        } else if (currentState == 2) {
            ongoingPage--;
        } else if (currentState == 3) {
            finishedPage--;
        }
    }

    private void fetchOrderPage() {
        if (app.getNetworkMng().isNetworkAvailable()) {
            Map<String, String> params = new HashMap<String, String>();
            // pid carries the current view's page counter, which onLoadMore has already advanced.
            // For example, if allPage was 1 before load-more, pid "2" is sent.
            if(currentState==0){
                params.put("pid", allPage + "");
            } else if (currentState==1) {
                params.put("pid", checkedPage + "");
            } else if (currentState==2) {
                params.put("pid", ongoingPage + "");
            } else if (currentState==3) {
                params.put("pid", finishedPage + "");
            }
            params.put("state", currentState+"");
            JSONObject jsonObject = new JSONObject(params);
            OrderCenterPageRequest request = new OrderCenterPageRequest(
                    OrderCenter.this,
                    Request.Method.POST,
                    "http://203.0.113.1:28080/Cargo/App/cargoWaybillList",
                    jsonObject,
                    new OrderCenterPageListener(this),
                    new OrderCenterPageErrorListener(this)
            );
            requestQueue.add(request);
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            // An offline load-more undoes its increment, so the next attempt asks for the same
            // page again (allPage goes 2 to 3, then back to 2). A refresh is not rolled back, so
            // its counters stay at 0 instead of dropping to -1.
            if (!fromRefresh) {
                decrementPage();
            }
            finishListLoading();
        }
    }

    final void finishListLoading() {
        // Both indicators are stopped, because this method is shared by refresh and load-more.
        orderList.stopRefresh();
        orderList.stopLoadMore();
        orderList.setRefreshTime(getCurrentTime());
    }

    @Override
    public void onRefresh() {
        // All four counters are reset, not just the current view's, and the fetch then asks for
        // page 0 of currentState.
        allPage = 0;
        checkedPage = 0;
        ongoingPage = 0;
        finishedPage = 0;
        fromRefresh = true;
        fetchOrderPage();
    }

    @Override
    public void onLoadMore() {
        // Each branch advances only the counter of its own view. If currentState is outside 0 to
        // 3, no counter moves and fromRefresh keeps its previous value.
        if (currentState == 0) {
            allPage++;
            fromRefresh = false;
        }
        if (currentState == 1) {
            checkedPage++;
            fromRefresh = false;
        }
        if (currentState == 2) {
            fromRefresh = false;
            ongoingPage++;
        }
        if (currentState == 3) {
            fromRefresh = false;
            finishedPage++;
        }
        fetchOrderPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh: {
                loadOrders();
            }
            break;
            case R.id.ll_checked: {
                orderList.setSelection(0);
                noDataLayout.setVisibility(View.GONE);
                orderList.setVisibility(View.VISIBLE);

                // Load-more is switched on only when allOrders holds 10 or more orders. Otherwise
                // the earlier setting is kept.
                if (allOrders.size() >= 10) {
                    orderList.setPullLoadEnable(true);
                }
                // The selected tab gets the underline drawable and the highlight colour, and the
                // other two are cleared.
                checkedTab.setBackgroundResource(R.drawable.bg_tabbottom);
                ongoingTab.setBackgroundResource(R.color.alph);
                finishedTab.setBackgroundResource(R.color.alph);
                checkedText.setTextColor(getResources().getColor(R.color.cheng));
                ongoingText.setTextColor(getResources().getColor(R.color.login_hint));
                finishedText.setTextColor(getResources().getColor(R.color.login_hint));
                rightText.setVisibility(View.VISIBLE);
                // currentState must be set before loadOrders, because loadOrders sends it as the
                // state parameter.
                currentState = 1;
                if (orderAdapter != null) {
                    // The adapter gets "0" for any of the three status tabs and "1" for the
                    // all-orders view.
                    orderAdapter.setTabState("0");
                }
                loadOrders();
            }
            break;
            case R.id.ll_jxz: {
                orderList.setSelection(0);
                noDataLayout.setVisibility(View.GONE);
                orderList.setVisibility(View.VISIBLE);

                if (allOrders.size() >= 10) {
                    orderList.setPullLoadEnable(true);
                }
                checkedTab.setBackgroundResource(R.color.alph);
                ongoingTab.setBackgroundResource(R.drawable.bg_tabbottom);
                finishedTab.setBackgroundResource(R.color.alph);
                checkedText.setTextColor(getResources().getColor(R.color.login_hint));
                ongoingText.setTextColor(getResources().getColor(R.color.cheng));
                finishedText.setTextColor(getResources().getColor(R.color.login_hint));
                rightText.setVisibility(View.VISIBLE);
                currentState = 2;
                if (orderAdapter != null) {
                    orderAdapter.setTabState("0");
                }
                loadOrders();
            }
            break;
            case R.id.ll_wc: {
                orderList.setSelection(0);
                noDataLayout.setVisibility(View.GONE);
                orderList.setVisibility(View.VISIBLE);
                if (allOrders.size() >= 10) {
                    orderList.setPullLoadEnable(true);
                }
                checkedTab.setBackgroundResource(R.color.alph);
                ongoingTab.setBackgroundResource(R.color.alph);
                finishedTab.setBackgroundResource(R.drawable.bg_tabbottom);
                checkedText.setTextColor(getResources().getColor(R.color.login_hint));
                ongoingText.setTextColor(getResources().getColor(R.color.login_hint));
                finishedText.setTextColor(getResources().getColor(R.color.cheng));
                rightText.setVisibility(View.VISIBLE);
                currentState = 3;
                if (orderAdapter != null) {
                    orderAdapter.setTabState("0");
                }
                loadOrders();
            }
            break;
            case R.id.btn_title_left: {
                finish();
            }
            break;
            case R.id.tv_right: {
                orderList.setSelection(0);
                // The all-orders view always turns on load-more, clears all three tab highlights
                // and hides its own title text.
                orderList.setPullLoadEnable(true);
                checkedTab.setBackgroundResource(R.color.alph);
                ongoingTab.setBackgroundResource(R.color.alph);
                finishedTab.setBackgroundResource(R.color.alph);
                checkedText.setTextColor(getResources().getColor(R.color.login_hint));
                ongoingText.setTextColor(getResources().getColor(R.color.login_hint));
                finishedText.setTextColor(getResources().getColor(R.color.login_hint));
                rightText.setVisibility(View.GONE);
                currentState = 0;
                if (orderAdapter != null) {
                    orderAdapter.setTabState("1");
                }
                loadOrders();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_ordercenter);
        //接收传递过来的参数
        String ordercenter = getIntent().getStringExtra("OrderCenter");
        // Views and the request queue must exist before performClick or loadOrders below use them.
        initViews();
        //如果参数有效，默认选择进行中的订单
        if (StringUtils.isValid(ordercenter)) {
            // performClick runs the ongoing-tab branch of onClick, which sets currentState to 2
            // and loads that view.
            ongoingTab.performClick();
        } else {
            loadOrders();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter accepts every request, so all pending requests are cancelled before the queue
        // stops.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // The field is set to null after dismissal so the dialog is not kept after the
            // activity is destroyed.
            progressDialog = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one, so position 1 maps to index 0 of the view's
        // list. Position 0 gives -1, which ArrayList.get rejects with IndexOutOfBoundsException.
        int idx = position - 1;
        // This placeholder is used only when currentState is outside 0 to 3.
        Order order = new Order();
        if (currentState == 0) {
            order = allOrders.get(idx);
        } else if (currentState == 1) {
            order = checkedOrders.get(idx);
        } else if (currentState == 2) {
            order = ongoingOrders.get(idx);
        } else if (currentState == 3) {
            order = finishedOrders.get(idx);
        }
        Intent intent = new Intent(OrderCenter.this, OrderDetail.class);
        // Only the waybill id is passed, under the key "id".
        intent.putExtra("id", order.getWaybillId());
        startActivity(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity explicitly, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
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
