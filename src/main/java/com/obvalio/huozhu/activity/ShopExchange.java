/*
 * Exchange form for the selected AdShop item that shows its name, cost and notes and collects a
 * mobile number. onCreate reads the item from UserSession and the screen width before calling
 * initViews, because initViews uses both. On submit the number is checked for emptiness and
 * against an 11-digit mobile pattern. It is then posted with the product id, and the reply goes to
 * ExchangeResponseListener or ExchangeErrorListener.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.entity.AdShop;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 商品兑换界面
 */
public class ShopExchange extends BaseActivity implements View.OnClickListener {
    // 界面标题
    TextView textViewTitle;
    // 返回按钮
    ImageButton btnBack;
    ImageView imageViewShop;
    TextView textViewName;
    TextView textViewScore;
    EditText editPhone;
    TextView textViewDetail;
    Button btnSubmit;

    AdShop adShop;

    /**
     * Filled in onCreate; the width sizes the item image.
     */
    int screenWidth;
    int screenHeight;

    App app;
    // Volley请求
    private RequestQueue requestQueue;

    // 对话框
    ProgressDialog progressDialog;

    /**
     * Besides wiring views, this registers the screen and builds the queue and loading dialog, so
     * submitExchange depends on it having run.
     */
    private void initViews() {
        ActivityStack.addActivity(this);
        app = (App) getApplication();
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        btnBack = (ImageButton) findViewById(R.id.btn_title_left);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        textViewTitle = (TextView) findViewById(R.id.textview_title);
        textViewTitle.setText("输入手机号");

        imageViewShop = (ImageView) findViewById(R.id.image_shop);

        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) imageViewShop
                .getLayoutParams();
        // The image is a third of the screen wide with a golden-ratio height: a width of 1080
        // gives 360 by (1080 × 0.618) / 3 = 222.48, truncated to 222.
        p.width = screenWidth / 3;
        p.height = (int) ((screenWidth * 0.618) / 3);
        imageViewShop.setLayoutParams(p);

        textViewName = (TextView) findViewById(R.id.text_name);
        textViewName.setText(adShop.getName());

        textViewScore = (TextView) findViewById(R.id.text_score);
        textViewScore.setText(adShop.getUsePoint());

        editPhone = (EditText) findViewById(R.id.exchange_edit_phone);

        textViewDetail = (TextView) findViewById(R.id.exchange_text_detail);
        // The notes appear only when StringUtils.isValid accepts them; otherwise the text view
        // keeps its layout content.
        if (StringUtils.isValid(adShop.getAttention())) {
            String attention = "<h5>注意事项:</h5>" + adShop.getAttention();
            textViewDetail.setText(Html.fromHtml(attention));
        }
        btnSubmit = (Button) findViewById(R.id.exchange_btn_sure);
        btnSubmit.setOnClickListener(this);
    }

    private void submitExchange() {
        String phone = editPhone.getText().toString();
        // Checks run in order: empty input, then format, then network, and each failure shows a
        // toast and sends nothing. The format check needs exactly 11 digits beginning with one of
        // the listed prefixes, so 13812345678 matches through 13, then 8, then eight more digits.
        if (phone.equals("")) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        } else if (!Pattern
                .compile(
                        "^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$")
                .matcher(phone).matches()) {
            Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (app.getNetworkMng().isNetworkAvailable()) {
                progressDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                // The body carries the typed number as cellPhone and the item's productId.
                params.put("cellPhone", phone);
                params.put("productId", adShop.getProductId());
                JSONObject jsonParams = new JSONObject(params);
                ExchangeCookieRequest request = new ExchangeCookieRequest(this,
                        Method.POST, "http://203.0.113.1:28080/FaGang/App/exchange",
                        jsonParams, new ExchangeResponseListener(this),
                        new ExchangeErrorListener(this));
                requestQueue.add(request);
            } else {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_btn_sure:
                submitExchange();
                break;
            case R.id.btn_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_shopexchange);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        adShop = UserSession.getInstance().getAdShop();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
