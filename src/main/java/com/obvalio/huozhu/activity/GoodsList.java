/*
 * Lists cargo records either awaiting review or already reviewed, chosen by the string extra under
 * "index" when the activity starts. onCreate reads that type, sets up views through initViews and
 * fetches page 0 through loadFirstPage. That call shows a blocking progress dialog and, when
 * offline, falls back to an empty view with a refresh button. Later pulls go through loadPage:
 * onRefresh resets pageIndex to 0, onLoadMore advances it, and both record the gesture in
 * isRefreshing before the request is sent. The queue and dialog are released in onDestroy.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.obvalio.huozhu.adapter.GoodsAdapter;
import com.obvalio.huozhu.entity.Goods;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.widget.XListView;
import com.obvalio.huozhu.widget.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GoodsList extends BaseActivity implements View.OnClickListener, XListViewListener {

    /**
     * Intent extra key whose value becomes listType; it must be present, since initViews and both
     * loaders call equals on that value.
     */
    private static String EXTRA_KEY = "index";
    /**
     * Package-private, unlike the unchecked constant, so other classes in this package can compare
     * against it.
     */
    static String STATE_CHECKED = "checked";
    private static String STATE_UNCHECKED = "unchecked";

    App app;
    private RequestQueue requestQueue;
    ProgressDialog progressDialog;

    private ImageButton titleLeftButton;
    private TextView titleText;
    private LinearLayout emptyLayout;
    private Button refreshButton;

    XListView goodsListView;
    GoodsAdapter goodsAdapter;

    /**
     * Any value other than the two constants leaves the title unset and is requested as state "2".
     */
    String listType;    // 已审核 : checked   待审核 : unchecked

    ArrayList<Goods> goodsList = new ArrayList<Goods>();
    /**
     * Zero-based page number sent as pid; loadFirstPage and onRefresh reset it and only onLoadMore
     * increases it.
     */
    int pageIndex = 0;
    /**
     * True when the current loadPage came from pull-to-refresh and false for load-more;
     * package-private so other classes in this package can read it.
     */
    boolean isRefreshing = false;

    com.google.gson.Gson gson = new com.google.gson.Gson();

    private void initViews() {
        ActivityStack.addActivity(this);

        app = (App) getApplication();
        requestQueue = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        if(listType.equals(STATE_UNCHECKED)){
            titleText.setText("等待审核");
        } else if(listType.equals(STATE_CHECKED)) {
            titleText.setText("货源管理");
        }

        emptyLayout = (LinearLayout) findViewById(R.id.ll_nodate);
        refreshButton = (Button) findViewById(R.id.waitchecklist_btn_refresh);
        refreshButton.setOnClickListener(this);

        goodsListView = (XListView) findViewById(R.id.goods_list);
        goodsListView.setPullRefreshEnable(true);
        // Load-more starts disabled, so onLoadMore cannot be triggered until
        // setPullLoadEnable(true) is called on the list.
        goodsListView.setPullLoadEnable(false);
        goodsListView.setXListViewListener(this);
        goodsListView.setRefreshTime(currentTimeText());
        goodsListView.setOnItemClickListener(new GoodsListItemClickListener(this));
    }

    private String currentTimeText() {
        // Month-day hour:minute text for the refresh label; the fixed locale keeps the output
        // independent of the device setting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * Used at startup and by the empty-view refresh button. Unlike loadPage, it always requests
     * page 0 and shows the progress dialog, and when offline it switches to the empty view.
     */
    private void loadFirstPage() {
        if (app.getNetworkMng().isConnected()) {
            emptyLayout.setVisibility(View.GONE);
            goodsListView.setVisibility(View.VISIBLE);

            pageIndex = 0;

            progressDialog.show();
            progressDialog.setContentView(R.layout.d_progressbar);

            // request params
            Map<String, String> params = new HashMap<String, String>();
            // The unchecked list requests state "1"; every other list type requests "2".
            if(listType.equals(STATE_UNCHECKED)) {
                params.put("state", "1");
            } else {
                params.put("state", "2");
            }
            // Every map value is a string, so pageIndex 0 is sent as "0".
            params.put("pid", "" + pageIndex);

            JSONObject jsonObject = new JSONObject(params);
            String url = "http://203.0.113.10:28080/Cargo/App/cargoList";

            GoodsListRequest goodsListRequest= new GoodsListRequest(this,
                    Request.Method.POST,
                    url,
                    jsonObject,
                    new GoodsListResponseListener(this),
                    new GoodsListErrorListener(this));
            requestQueue.add(goodsListRequest);
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            showEmptyView();
        }
    }

    final void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        goodsListView.setVisibility(View.GONE);
    }

    /**
     * Serves pull-to-refresh and load-more using the pageIndex the caller already set. It shows no
     * progress dialog and, when offline, only shows a toast without switching to the empty view.
     */
    private void loadPage() {
        if (app.getNetworkMng().isConnected()) {
            emptyLayout.setVisibility(View.GONE);
            goodsListView.setVisibility(View.VISIBLE);

            // request params
            Map<String, String> params = new HashMap<String, String>();
            if(listType.equals(STATE_UNCHECKED)) {
                params.put("state", "1");
            } else {
                params.put("state", "2");
            }
            params.put("pid", "" + pageIndex);

            JSONObject jsonObject = new JSONObject(params);
            String url = "http://203.0.113.10:28080/Cargo/App/cargoList";

            GoodsPageRequest goodsPageRequest= new GoodsPageRequest(this,
                    Request.Method.POST,
                    url,
                    jsonObject,
                    new GoodsPageResponseListener(this),
                    new GoodsPageErrorListener(this));
            requestQueue.add(goodsPageRequest);
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends both the refresh and load-more indicators, whichever gesture started the request, then
     * updates the displayed refresh time.
     */
    final void stopRefresh() {
        goodsListView.stopRefresh();
        goodsListView.stopLoadMore();
        goodsListView.setRefreshTime(currentTimeText());
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        isRefreshing = true;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        // After page 0, the next load-more requests pid "1".
        pageIndex++;
        isRefreshing = false;
        loadPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.waitchecklist_btn_refresh:
                loadFirstPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_goodslist);

        Intent receivedIntent = getIntent();
        listType = receivedIntent.getStringExtra(EXTRA_KEY);

        initViews();
        loadFirstPage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling every request keeps the list listeners from running after destruction; the
        // dialog is dismissed so its window does not leak.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here, and the event still goes to super, whose return value
        // is what this method reports.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
} // end of class
