/*
 * Product detail screen for the points mall, showing the picture, the point cost and an HTML
 * description of one AdShop item taken from UserSession. onCreate must read adShop before
 * initViews, since every view setup dereferences it. Each time the screen is shown, onResume
 * compares the user's points with the item's cost and enables or disables the exchange button to
 * match. The button's click goes to ShopDetailExchangeClickListener.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.entity.AdShop;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.StringUtils;

/**
 * 积分兑换详情界面
 */
public class ShopDetail extends BaseActivity implements View.OnClickListener {
    // 返回按钮
    ImageButton btnBack;
    // 标题
    TextView textViewTitle;
    // 详情图片
    ImageView imageViewDetail;
    // 积分
    TextView textViewScore;
    // 详情
    TextView textViewDetail;
    // 兑换按钮
    Button btnExchange;

    /**
     * Set from UserSession in onCreate and dereferenced by initViews and onResume.
     */
    AdShop adShop;

    /**
     * Both are filled in onResume from decimal strings.
     */
    int requiredScore = 0;
    int userScore = 0;

    private App app;
    // Volley请求
    private RequestQueue requestQueue;

    // 对话框
    private ProgressDialog progressDialog;

    private void initViews() {
        btnBack = (ImageButton) findViewById(R.id.btn_title_left);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        textViewTitle = (TextView) findViewById(R.id.textview_title);
        textViewTitle.setText("商品详情");

        imageViewDetail = (ImageView) findViewById(R.id.image_detail);
        // The item's picture path is appended to a fixed server base address, and a placeholder
        // shows until the image loads.
        Glide.with(this).load("http://203.0.113.2/" + adShop.getPic()).placeholder(R.mipmap.banner_default).into(imageViewDetail);

        textViewScore = (TextView) findViewById(R.id.text_score);
        textViewScore.setText(adShop.getUsePoint());

        textViewDetail = (TextView) findViewById(R.id.text_detail);
        // The description is followed by optional flow and notes sections, each added only when
        // StringUtils.isValid accepts it and introduced by an h5 heading. Html.fromHtml treats the
        // newlines as plain whitespace, so the headings are what separate the sections.
        String detail = adShop.getDescription() + "";
        if (StringUtils.isValid(adShop.getFlowInfo())) {
            detail += "\n\n<h5>兑换流程:</h5>" + adShop.getFlowInfo();
        }
        if (StringUtils.isValid(adShop.getAttention())) {
            detail += "\n\n<h5>注意事项:</h5>" + adShop.getAttention();
        }
        textViewDetail.setText(Html.fromHtml(detail));

        btnExchange = (Button) findViewById(R.id.button_exchage);
        btnExchange.setOnClickListener(new ShopDetailExchangeClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_shopdetail);

        ActivityStack.addActivity(this);
        app = (App) getApplication();
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        adShop = UserSession.getInstance().getAdShop();

        initViews();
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
        // Both values go through Integer.parseInt, so they must be plain integer strings; the
        // user's points fall back to 0 when the session value is not valid.
        requiredScore = Integer.parseInt(adShop.getUsePoint());
        if (StringUtils.isValid(UserSession.getInstance().getPoint())) {
            userScore = Integer.parseInt(UserSession.getInstance().getPoint());
        } else {
            userScore = 0;
        }
        
        // Exchange is allowed when points equal or exceed the cost. A cost of 500 with 320 points
        // makes the button unclickable, grey and labelled as insufficient points, while 500 points
        // enables it. Rechecking here updates the button after returning from another screen.
        if (userScore >= requiredScore) {
            btnExchange.setClickable(true);
            btnExchange.setText("立即兑换");
            btnExchange.setBackgroundResource(R.drawable.btn_submit);
        } else {
            btnExchange.setClickable(false);
            btnExchange.setText("积分不足");
            btnExchange.setBackgroundResource(R.color.light_grey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
