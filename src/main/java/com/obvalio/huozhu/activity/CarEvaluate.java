/*
 * Shows one waybill's details and collects a 1–5 star rating for timeliness and for service, plus
 * free text, then posts them to the server. onCreate reads the OrderInfo before initViews, because
 * initViews fills the text views from it. onClick is the single listener for every clickable view
 * and dispatches by view id. Star taps set the level and "rated" fields that submitEvaluation
 * checks before it builds the request. The reply goes to EvaluateResultListener or
 * EvaluateErrorListener, each built with this activity. The Volley queue is created in initViews
 * and stopped in onDestroy.
 */
package com.obvalio.huozhu.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.OrderInfo;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车辆评价界面，对车主的服务态度和运输时效进行评分。
 */
public class CarEvaluate extends BaseActivity implements View.OnClickListener {

    /**
     * Display-only fields, each set once in initViews from the matching orderInfo getter.
     */
    TextView waybillIdText, carNumberText, driverNameText, driverNumberText, ownerNameText, ownerNumberText;
    /**
     * Timeliness row (ids star_01..star_05). Tapping star n lights stars 1..n and dims the rest.
     */
    ImageView timelinessStar1, timelinessStar2, timelinessStar3, timelinessStar4, timelinessStar5;
    /**
     * Service row (ids star_11..star_15). hideImage is a tap-to-toggle image backed by
     * hideChecked.
     */
    ImageView serviceStar1, serviceStar2, serviceStar3, serviceStar4, serviceStar5, hideImage;
    Button submitButton;
    EditText contentEdit;
    /**
     * All start false. A rated flag becomes true on the first star tap in its row and is never
     * reset, and submitEvaluation refuses to send until both are true. hideChecked flips on every
     * tap of hideImage.
     */
    boolean hideChecked, timelinessRated, serviceRated;
    /**
     * Stays 0 until the row is rated, then holds 1..5. It is sent as a decimal string, so tapping
     * star_13 sends "bLvl":"3".
     */
    int timelinessLevel = 0, serviceLevel = 0;
    /**
     * Comes from the "order" intent extra. If the extra is absent, the field is null and initViews
     * throws a NullPointerException at the first getter call.
     */
    OrderInfo orderInfo;
    /**
     * Used only for its network manager's availability check before submitting.
     */
    App app;
    private ImageButton titleLeftButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_carevaluate);
        // Must run before initViews, which dereferences orderInfo to fill the text views.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("order");
        initViews();
    }

    /**
     * One queue per activity. It is created in initViews and stopped in onDestroy, so it lives
     * exactly as long as this screen.
     */
    private RequestQueue requestQueue;

    private void initViews() {
        // Registers this screen in ActivityStack, the app's shared list of open activities.
        ActivityStack.addActivity(this);
        app = (App) getApplication();  //获取App的引用
        requestQueue = Volley.newRequestQueue(this);

        titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
        // The title bar's left button is shown here and routed to onClick, which finishes the
        // activity.
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("车辆评价");

        waybillIdText = (TextView) findViewById(R.id.eva_text_id);
        carNumberText = (TextView) findViewById(R.id.eva_text_car_number);
        driverNameText = (TextView) findViewById(R.id.eva_driver_name);
        driverNumberText = (TextView) findViewById(R.id.eva_driver_number);
        ownerNameText = (TextView) findViewById(R.id.eva_owner_name);
        ownerNumberText = (TextView) findViewById(R.id.eva_owner_number);
        // Whatever the getters return is shown as is, with no formatting or fallback text.
        waybillIdText.setText(orderInfo.getWaybillId());
        carNumberText.setText(orderInfo.getTruckNo());
        driverNameText.setText(orderInfo.getDriver());
        driverNumberText.setText(orderInfo.getCellPhoneD());
        ownerNameText.setText(orderInfo.getName());
        ownerNumberText.setText(orderInfo.getCellPhoneO());

        timelinessStar1 = (ImageView) findViewById(R.id.star_01);
        timelinessStar2 = (ImageView) findViewById(R.id.star_02);
        timelinessStar3 = (ImageView) findViewById(R.id.star_03);
        timelinessStar4 = (ImageView) findViewById(R.id.star_04);
        timelinessStar5 = (ImageView) findViewById(R.id.star_05);
        // All five stars share this activity as listener, and onClick tells them apart by id.
        timelinessStar1.setOnClickListener(this);
        timelinessStar2.setOnClickListener(this);
        timelinessStar3.setOnClickListener(this);
        timelinessStar4.setOnClickListener(this);
        timelinessStar5.setOnClickListener(this);

        serviceStar1 = (ImageView) findViewById(R.id.star_11);
        serviceStar2 = (ImageView) findViewById(R.id.star_12);
        serviceStar3 = (ImageView) findViewById(R.id.star_13);
        serviceStar4 = (ImageView) findViewById(R.id.star_14);
        serviceStar5 = (ImageView) findViewById(R.id.star_15);
        serviceStar1.setOnClickListener(this);
        serviceStar2.setOnClickListener(this);
        serviceStar3.setOnClickListener(this);
        serviceStar4.setOnClickListener(this);
        serviceStar5.setOnClickListener(this);

        hideImage = (ImageView) findViewById(R.id.eva_image_hide);
        // hideImage and the submit button use the same shared listener.
        hideImage.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.eva_btn_submit);
        submitButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.eva_et_content);
    }

    /**
     * 提交评价到服务器
     */
    private void submitEvaluation() {
        // 判断是否填写评价内容。
        String content = contentEdit.getText().toString();
        // Checks run in a fixed order: text first, then the timeliness rating, then the service
        // rating. The first failure shows one toast and returns, so the user sees one message per
        // tap.
        if (StringUtils.isValid(content) == false) {
            ToastUtils.showToast(this, "请输入车辆评价");
            return;
        }
        // 判断是否对“运输时效”部分进行评分。
        if (timelinessRated == false) {
            ToastUtils.showToast(this, "请评价运输时效");
            return;
        }
        // 判断是否对“服务态度”部分进行评分。
        if (serviceRated == false) {
            ToastUtils.showToast(this, "请评价服务态度");
            return;
        }
        // The request is built only when the network manager reports a connection. Otherwise only
        // a toast is shown and nothing is queued.
        if (app.getNetworkMng().isNetworkAvailable()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("waybillId", orderInfo.getWaybillId());
            map.put("aLvl", timelinessLevel + "");
            map.put("bLvl", serviceLevel + "");
            map.put("content", content);
            // All four values are strings, so the body looks like
            // {"waybillId":"…","aLvl":"4","bLvl":"3","content":"…"}.
            JSONObject jsonObject = new JSONObject(map);
            // POST to the waybill suggestion endpoint. The success and error listeners receive
            // this activity so they can act on the screen.
            EvaluateRequest request = new EvaluateRequest(this, Request.Method.POST, "http://203.0.113.10:28080/Shipper/App/suggestWaybill", jsonObject,
                    new EvaluateResultListener(this), new EvaluateErrorListener(this));
            // Enqueueing is asynchronous, so this method returns before any reply. Volley later
            // delivers the outcome to the listeners on the main thread.
            requestQueue.add(request);
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * TargetApi is needed because View.setBackground(Drawable) exists only from API 16
     * (JELLY_BEAN) onward.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                this.finish();
                break;
            // Every star case follows one rule: set the level to the star's position, mark the row
            // rated, then set all five backgrounds explicitly. The row therefore always shows
            // exactly level lit stars, whatever the previous state. For example, going from 4 to 2
            // turns stars 3 and 4 off.
            case R.id.star_01:
                timelinessRated = true;
                timelinessLevel = 1;
                timelinessStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar2.setBackground(getResources().getDrawable(R.mipmap.star_off));
                timelinessStar3.setBackground(getResources().getDrawable(R.mipmap.star_off));
                timelinessStar4.setBackground(getResources().getDrawable(R.mipmap.star_off));
                timelinessStar5.setBackground(getResources().getDrawable(R.mipmap.star_off));
                break;
            case R.id.star_02:
                timelinessLevel = 2;
                timelinessRated = true;
                timelinessStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar2.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar3.setBackground(getResources().getDrawable(R.mipmap.star_off));
                timelinessStar4.setBackground(getResources().getDrawable(R.mipmap.star_off));
                timelinessStar5.setBackground(getResources().getDrawable(R.mipmap.star_off));
                break;
            case R.id.star_03:
                timelinessLevel = 3;
                timelinessRated = true;
                timelinessStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar2.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar3.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar4.setBackground(getResources().getDrawable(R.mipmap.star_off));
                timelinessStar5.setBackground(getResources().getDrawable(R.mipmap.star_off));
                break;
            case R.id.star_04:
                timelinessLevel = 4;
                timelinessRated = true;
                timelinessStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar2.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar3.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar4.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar5.setBackground(getResources().getDrawable(R.mipmap.star_off));
                break;
            case R.id.star_05:
                timelinessLevel = 5;
                timelinessRated = true;
                timelinessStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar2.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar3.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar4.setBackground(getResources().getDrawable(R.mipmap.star_on));
                timelinessStar5.setBackground(getResources().getDrawable(R.mipmap.star_on));
                break;
            // The service row follows the same rule as the timeliness cases above, using
            // serviceLevel and serviceRated.
            case R.id.star_11:
                serviceLevel = 1;
                serviceRated = true;
                serviceStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar2.setBackground(getResources().getDrawable(R.mipmap.star_off));
                serviceStar3.setBackground(getResources().getDrawable(R.mipmap.star_off));
                serviceStar4.setBackground(getResources().getDrawable(R.mipmap.star_off));
                serviceStar5.setBackground(getResources().getDrawable(R.mipmap.star_off));
                break;
            case R.id.star_12:
                serviceLevel = 2;
                serviceRated = true;
                serviceStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar2.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar3.setBackground(getResources().getDrawable(R.mipmap.star_off));
                serviceStar4.setBackground(getResources().getDrawable(R.mipmap.star_off));
                serviceStar5.setBackground(getResources().getDrawable(R.mipmap.star_off));
                break;
            case R.id.star_13:
                serviceLevel = 3;
                serviceRated = true;
                serviceStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar2.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar3.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar4.setBackground(getResources().getDrawable(R.mipmap.star_off));
                serviceStar5.setBackground(getResources().getDrawable(R.mipmap.star_off));
                break;
            case R.id.star_14:
                serviceLevel = 4;
                serviceRated = true;
                serviceStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar2.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar3.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar4.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar5.setBackground(getResources().getDrawable(R.mipmap.star_off));
                break;
            case R.id.star_15:
                serviceLevel = 5;
                serviceRated = true;
                serviceStar1.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar2.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar3.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar4.setBackground(getResources().getDrawable(R.mipmap.star_on));
                serviceStar5.setBackground(getResources().getDrawable(R.mipmap.star_on));
                break;
            // Each tap flips hideChecked and swaps the icon between the checked and unchecked
            // images.
            case R.id.eva_image_hide:
                if (hideChecked) {
                    hideImage.setBackground(getResources().getDrawable(R.mipmap.icon_eva_checked));
                    hideChecked = false;
                } else {
                    hideImage.setBackground(getResources().getDrawable(R.mipmap.icon_eva_unchecked));
                    hideChecked = true;
                }
                break;
            // Validation and sending both happen inside submitEvaluation, which may return early
            // with only a toast.
            case R.id.eva_btn_submit:
                submitEvaluation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so no further queued requests are
        // processed once the screen is destroyed.
        requestQueue.stop();
    }
}
