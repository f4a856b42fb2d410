/*
 * Shows one cargo record passed in through the launching intent and lets its owner change the
 * quoted freight price. onCreate reads the Goods extra, then initViews fills every field, decides
 * whether the modify button is offered and collects the comma-separated waybill ids for the
 * related-order list. Tapping modify opens a price dialog prefilled from the displayed charge.
 * Confirming it must leave the new value in price before modifyPrice posts it together with a
 * total computed from the weight. The request queue and progress dialog live only as long as the
 * activity and are torn down in onDestroy.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.obvalio.huozhu.entity.Goods;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.widget.CustomListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodsDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Created per activity in initViews; onDestroy cancels everything queued on it and stops it.
     */
    private RequestQueue requestQueue;
    /**
     * Package-private; modifyPrice shows it and onDestroy dismisses it and drops the reference.
     */
    ProgressDialog progressDialog;

    private Goods goods;

    private ImageButton titleLeftButton;
    private TextView titleText;
    private TextView orderNumberText;
    private TextView sendAddressText;
    private TextView receiveAddressText;
    private TextView typeText;
    private TextView lengthText;
    private TextView widthText;
    private TextView weightText;
    private TextView pieceCountText;
    private TextView timeText;
    /**
     * Package-private and read by showPriceDialog, so whatever it currently displays becomes the
     * editor's starting value.
     */
    TextView chargeText;
    private TextView sendPersonText;
    private TextView sendNumberText;
    private TextView receivePersonText;
    private TextView receiveNumberText;
    private LinearLayout waybillLayout;
    private CustomListView goodsListView;
    private Button modifyButton;

    /**
     * Per-ton price text that modifyPrice sends and multiplies. Nothing in this class assigns it,
     * so it must hold a decimal string before modifyPrice runs, or new BigDecimal throws
     * NumberFormatException.
     */
    String price;

    /**
     * Filled once in initViews from the comma-separated waybill list; it stays empty when the
     * goods carry no waybill.
     */
    ArrayList<String> waybillIds = new ArrayList<>();

    App app;

    /**
     * Must run after goods is set, since almost every line dereferences it; a missing intent extra
     * would throw NullPointerException here.
     */
    private void initViews() {
        ActivityStack.addActivity(this);

        app = (App) getApplication();
        requestQueue  = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("货源详情");

        orderNumberText = (TextView) findViewById(R.id.order_text_number);
        sendAddressText = (TextView) findViewById(R.id.order_text_send_address);
        receiveAddressText = (TextView) findViewById(R.id.order_text_receive_address);
        typeText = (TextView) findViewById(R.id.order_text_type);
        lengthText = (TextView) findViewById(R.id.order_text_length);
        widthText = (TextView) findViewById(R.id.order_text_width);
        weightText = (TextView) findViewById(R.id.order_text_weight);
        pieceCountText = (TextView) findViewById(R.id.order_text_jianshu);
        timeText = (TextView) findViewById(R.id.order_text_time);
        chargeText = (TextView) findViewById(R.id.order_text_charge);
        waybillLayout = (LinearLayout) findViewById(R.id.goodsdetail_ll_order);
        goodsListView = (CustomListView) findViewById(R.id.goodsdetail_list);

        modifyButton = (Button) findViewById(R.id.goods_btn_modify);
        // The price can be changed only when state is not "1" and flag is "1". For example, state
        // "2" with flag "1" shows the button, while state "1" hides it whatever the flag.
        if(goods.getState().equals("1") || !goods.getFlag().equals("1")) {
            modifyButton.setVisibility(View.GONE);
        } else {
            modifyButton.setVisibility(View.VISIBLE);
        }
        modifyButton.setOnClickListener(this);
        sendPersonText = (TextView) findViewById(R.id.order_text_send_person);
        sendNumberText = (TextView) findViewById(R.id.order_text_send_number);
        receivePersonText = (TextView) findViewById(R.id.order_text_receive_person);
        receiveNumberText = (TextView) findViewById(R.id.order_text_receive_number);

        // set views
        sendPersonText.setText(goods.getSndPerson());
        sendNumberText.setText(goods.getCellPhone());
        receivePersonText.setText(goods.getRcvPerson());
        receiveNumberText.setText(goods.getRcvPhone());
        orderNumberText.setText(goods.getCargoId());
        // The parts are concatenated with no separator, so province, city, county and place appear
        // as one run of text.
        sendAddressText.setText(goods.getSndProvince() +
                                goods.getSndCity() +
                                goods.getSndCounty() +
                                goods.getSndPlace());
        receiveAddressText.setText(goods.getRcvProvince() +
                                   goods.getRcvCity() +
                                   goods.getRcvCounty() +
                                   goods.getRcvPlace());
        typeText.setText(goods.getCargoKind());
        lengthText.setText(goods.getLength() + "米");
        // Width and piece count are optional; when the value is not valid, the view keeps its
        // layout text instead of showing a bare unit.
        if(StringUtils.isValid(goods.getWidth())) {
            widthText.setText(goods.getWidth() + "米");
        }
        weightText.setText(goods.getWeight() + "吨");
        if(StringUtils.isValid(goods.getNum())) {
            pieceCountText.setText(goods.getNum() + "件");
        }
        timeText.setText(goods.getExpireDate());
        chargeText.setText(goods.getReferPrice());

        // waybill ids
        String[] ids = goods.getWaybillIds().split(",");
        // An empty waybill string splits into one empty element, so checking ids[0] catches that
        // case and hides the section. A value like "12,34" yields two ids instead.
        if(ids.length > 0 && StringUtils.isValid(ids[0])) {
            for (int i = 0; i < ids.length; i++) {
                waybillIds.add(ids[i]);
            }
        } else {
            waybillLayout.setVisibility(View.GONE);
        }

        // Created only after waybillIds has been filled.
        RelatedOrderAdapter relatedOrderAdapter = new RelatedOrderAdapter(this);
        goodsListView.setAdapter(relatedOrderAdapter);
    }

    /**
     * Builds a fresh dialog on every tap. Confirm is handled by PriceInputClickListener, which
     * receives the editor and the dialog, and cancel is handled by DialogDismissListener.
     */
    private void showPriceDialog() {
        Display display  = getWindowManager().getDefaultDisplay();

        final Dialog priceDialog = new Dialog(this, R.style.exit_dialog);
        View view = getLayoutInflater().inflate(R.layout.d_modify_price, null);

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        final EditText priceEdit = (EditText) view.findViewById(R.id.et_price);
        priceEdit.setText(chargeText.getText().toString());
        Button sureButton = (Button) view.findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(new PriceInputClickListener(GoodsDetail.this, priceEdit, priceDialog));
        Button cancleButton = (Button) view.findViewById(R.id.btn_cancle);
        cancleButton.setOnClickListener(new DialogDismissListener(GoodsDetail.this, priceDialog));

        titleView.setText("修改运价");
        priceDialog.setContentView(view);

        Window positionWindow = priceDialog.getWindow();
        WindowManager.LayoutParams params = positionWindow.getAttributes();
        positionWindow.setGravity(Gravity.CENTER);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 80% of the display, truncated to int: a 1080-pixel-wide display gives an
        // 864-pixel dialog, and the height follows the content.
        params.width = (int) (display.getWidth() * 0.8);
        positionWindow.setAttributes(params);

        priceDialog.setCanceledOnTouchOutside(true);

        priceDialog.show();
    }

    // 修改运价
    final void modifyPrice() {
        if(app.getNetworkMng().isConnected()) {
            progressDialog.show();
            // Called after show because ProgressDialog sets its own layout when first created;
            // setting it earlier would be overwritten.
            progressDialog.setContentView(R.layout.d_progressbar);

            Map<String, String> params = new HashMap<>();
            // The cargo number is sent as cargoId, not the cargo id shown in the order-number
            // field.
            params.put("cargoId", goods.getCargoNo());
            params.put("referPrice", price);
            // The total is price times weight in exact decimal arithmetic: price "120.5" and
            // weight "10" give 1205.0. It is sent via toPlainString, so exponent notation never
            // appears.
            BigDecimal totalReferPrice = new BigDecimal(price).multiply(new BigDecimal(goods.getWeight()));
            params.put("wantCost", totalReferPrice.toPlainString());

            JSONObject jsonObject = new JSONObject(params);
            String url = "http://203.0.113.10:28080/Cargo/App/modifyPrice";

            GoodsDetailRequest goodsDetailRequest = new GoodsDetailRequest(this,
                                                                           Request.Method.POST,
                                                                           url,
                                                                           jsonObject,
                                                                           new GoodsDetailResponseListener(this),
                                                                           new GoodsDetailErrorListener(this));
            requestQueue.add(goodsDetailRequest);
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.goods_btn_modify:
                showPriceDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_goodsdetail);

        goods = (Goods) getIntent().getSerializableExtra("goods");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling every request first means no response or error listener runs after the
        // activity is gone; stop then ends the queue's dispatcher threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before the reference is dropped.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
