/*
 * Withdrawal screen: it loads the user's available balance, then submits a typed amount to the
 * server. onCreate calls initViews and then loadFundInfo, which shows a non-cancelable progress
 * dialog and posts an empty JSON body. A tap on the withdraw button runs agreement, amount and
 * balance checks before posting the typed text as outMoney. Each request type has its own request,
 * success and error classes, all built with this activity. The package-private fields such as
 * progressDialog and the balance values are therefore within reach of those classes. onDestroy
 * cancels pending requests and dismisses the dialog.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提现界面
 */
public class CashOut extends BaseActivity implements View.OnClickListener {

    TextView moneyText;
    private TextView contactText, agreementText;
    EditText outMoneyEdit;
    Button outButton;
    CheckBox agreeCheck;
    /**
     * Compared on submit: the withdrawal is blocked only when transferredMoney is greater than
     * withdrawableMoney. With both at their initial 0.0, the check passes.
     */
    double withdrawableMoney = 0.0, transferredMoney = 0.0;
    String outMoneyText = "";
    /**
     * Starts true, so submission is allowed until the user unchecks the agreement. The checkbox
     * listener receives this activity.
     */
    boolean agreed = true;
    /**
     * Shown before each request. It is non-cancelable, so the back key cannot dismiss it while a
     * request is pending. onDestroy dismisses it if it is still showing and nulls it.
     */
    ProgressDialog progressDialog;
    App app;
    private RequestQueue requestQueue;
    private ImageButton titleLeftButton;
    private TextView titleText;

    private void initViews() {
        ActivityStack.addActivity(this);
        app = (App) getApplication();  //获取App的引用
        requestQueue = Volley.newRequestQueue(this);

        //加载进度对话框
        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // 标题栏
        titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("提现");
        // 标题栏结束
        moneyText = (TextView) findViewById(R.id.tv_money);
        outMoneyEdit = (EditText) findViewById(R.id.et_outmoney);
        outMoneyEdit.addTextChangedListener(new AmountTextWatcher(this));
        contactText = (TextView) findViewById(R.id.tv_contect);
        //设置客服电话的点击效果
        SpannableString spStr = new SpannableString("目前仅支持使用平安银行，其他银行客户请联系客服人员");
        // The three spans cover characters 19 to 24 (the end index 25 is exclusive), which are the
        // last six characters of the message. If the text is edited, the offsets must move with
        // it, and an end beyond the text length makes setSpan throw.
        spStr.setSpan(new URLSpan("tel:4005550100"), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cheng)), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new BackgroundColorSpan(Color.WHITE), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactText.setText(spStr);
        // Without LinkMovementMethod, the URLSpan would be drawn but would not react to taps.
        contactText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText = (TextView) findViewById(R.id.tv_xieyi);
        agreementText.setOnClickListener(this);
        outButton = (Button) findViewById(R.id.bt_out);
        outButton.setOnClickListener(this);
        outButton.setBackgroundColor(getResources().getColor(R.color.cheng));
        agreeCheck = (CheckBox) findViewById(R.id.cb_agee);
        // Keeps the agreement checkbox and the agreed field in step through a listener that
        // receives this activity.
        agreeCheck.setOnCheckedChangeListener(new CashOutCheckListener(this));
    }

    /**
     * 从服务器加载用户可提现金额
     * @see CashOutBalanceRequest
     */
    private void loadFundInfo() {
        // Without a network this shows connection_exception, while the submit path shows
        // no_network for the same situation.
        if (app.getNetworkMng().isNetworkAvailable()) {
            // The dialog is shown first and then given the d_progressbar layout, which replaces
            // its default content.
            progressDialog.show();
            progressDialog.setContentView(R.layout.d_progressbar);
            Map<String, String> map = new HashMap<String, String>();
            // An empty map, so the request body is {}.
            JSONObject jsonObject = new JSONObject(map);
            CashOutBalanceRequest request = new CashOutBalanceRequest(this, Request.Method.POST, "http://203.0.113.10:28080/Shipper/App/fundInfo", jsonObject,
                    new CashOutBalanceListener(this), new CashOutBalanceErrorListener(this));
            requestQueue.add(request);
        } else {
            Toast.makeText(this, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contect:   //拨打客服电话
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
                startActivity(dialIntent);
                break;
            // Opens EasyNavigate with "type" set to "6" to display the agreement.
            case R.id.tv_xieyi:     //查看协议
                Intent agreementIntent = new Intent(this, EasyNavigate.class);
                agreementIntent.putExtra("type", "6");
                startActivity(agreementIntent);
                break;
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.bt_out:
                // The text is read at tap time, and this same string is what gets sent, not the
                // parsed number.
                outMoneyText = outMoneyEdit.getText().toString();
                //判断用户是否同意支付协议
                if (!agreed) {
                    Toast.makeText(getApplicationContext(), "未同意《本平台支付协议》", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(outMoneyText)) {
                    Toast.makeText(getApplicationContext(), "请输入提现金额！", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    double amount;
                    try {
                        // A non-numeric input such as "abc" throws and is reported as an invalid
                        // amount, while "12.5" parses to 12.5.
                        amount = Double.parseDouble(outMoneyText);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "请输入正确的金额！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Both bounds are exclusive: 0 and 100000000 are rejected, while 0.01 and
                    // 99999999.99 pass.
                    if (amount <= 0 || amount >= 100000000) {
                        Toast.makeText(getApplicationContext(), "请输入0到1亿之间的金额！", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // Equal values pass. Only a strictly larger transferredMoney blocks the
                        // request.
                        if (transferredMoney - withdrawableMoney > 0) {
                            ToastUtils.showToast(this, "转出金额不能大于可提现金额。");
                            break;
                        }
                        if (app.getNetworkMng().isNetworkAvailable()) {
                            progressDialog.show();
                            progressDialog.setContentView(R.layout.d_progressbar);
                            Map<String, String> map = new HashMap<String, String>();
                            // The raw input is sent, so "12.50" reaches the server as "12.50"
                            // rather than as 12.5.
                            map.put("outMoney", outMoneyText);
                            JSONObject jsonObject = new JSONObject(map);
                            CashOutSubmitRequest request = new CashOutSubmitRequest(this, Request.Method.POST, "http://203.0.113.10:28080/Shipper/App/outMoney", jsonObject,
                                    new CashOutSubmitListener(this), new CashOutSubmitErrorListener(this));
                            requestQueue.add(request);
                        } else {
                            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_cashout);
        initViews();
        loadFundInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The always-true filter cancels every pending request so no listener runs against a
        // destroyed screen. Stopping the queue then halts its dispatchers.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // The dialog is dismissed if it is still showing, so its window does not outlive the
        // activity, and the reference is dropped.
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity explicitly, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
