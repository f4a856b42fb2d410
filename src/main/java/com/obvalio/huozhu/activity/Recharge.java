/*
 * Lets the user enter a top-up amount and posts it to the server behind a progress dialog.
 * showMessageDialog presents a result dialog whose buttons and text depend on a code string.
 * initViews binds the views, turns part of the contact line into a tappable telephone link, and
 * attaches a text watcher to the amount field and a listener to the agreement checkbox. onClick
 * checks the agreed flag and the typed amount in a fixed order before any request is queued.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Recharge extends BaseActivity implements View.OnClickListener {
	App app;
	private RequestQueue requestQueue;
	ProgressDialog progressDialog;
	private ImageButton backButton;
	private TextView titleText;
	EditText moneyEdit;
	/**
	 * Holds the amount exactly as typed; that text, not the parsed number, is what gets posted.
	 */
	String amount;
	private TextView contactText;
	private TextView agreementText;
	Button payButton;
	CheckBox agreeCheckBox;
	/**
	 * Starts true; onClick refuses to pay while it is false.
	 */
	boolean agreed = true;
	/**
	 * With code "-100" both buttons are shown (call and cancel); with any other code the call
	 * button is hidden and only a confirm button remains. Only code "-20" shows the server's msg;
	 * all other codes, "-100" included, show a fixed failure text. code must not be null, because
	 * equals is called on it.
	 */
	final void showMessageDialog(String code, String msg) {
		Display display = getWindowManager().getDefaultDisplay();
		final Dialog dialog = new Dialog(this, R.style.exit_dialog);
		LayoutInflater factory = getLayoutInflater();
		View v = factory.inflate(R.layout.d_exit, null);
		TextView dialogTitle = (TextView) v.findViewById(R.id.txt_one);
		TextView dialogMessage = (TextView) v.findViewById(R.id.txt_two);
		Button callButton = (Button) v.findViewById(R.id.btn_sure);
		Button dismissButton = (Button) v.findViewById(R.id.btn_cancle);
		if (code.equals("-100")) {
			callButton.setText("联系客服");
			dismissButton.setText("取消");
		} else {
			callButton.setVisibility(View.GONE);
			dismissButton.setText("确认");
		}
		callButton.setOnClickListener(new RechargeCallPhoneListener(this, dialog));
		dismissButton.setOnClickListener(new RechargeDismissListener(this, dialog));
		dialogTitle.setText("温馨提示");
		dialogMessage.setTextColor(this.getResources().getColor(R.color.cheng));
		dialogMessage.setTextSize(16);
		if (code.equals("-20")) {
			dialogMessage.setText(msg);
		} else {
			dialogMessage.setText("充值失败，请您及时联系客服电话：400-000-0000");
		}
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The dialog takes 80% of the display width and wraps its content height.
		layoutParams.width = (int) (display.getWidth() * 0.80);
		dialogWindow.setAttributes(layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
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
		titleText.setText("充值");
		moneyEdit = (EditText) findViewById(R.id.et_money);
		moneyEdit.addTextChangedListener(new RechargeAmountWatcher(this));

		contactText = (TextView) findViewById(R.id.tv_contect);
		SpannableString sp = new SpannableString(
				"目前仅支持使用平安银行，其他银行客户请联系客服人员");
		// 设置超链接
		URLSpan phoneurl = new URLSpan("tel:4000000000");
		// Indices 19 to 25 (end exclusive) are positions in the fixed string above. If that text
		// is changed, they must be moved too, because setSpan throws when a span runs past the
		// text. The link, the foreground colour and the white background all cover this same
		// range.
		sp.setSpan(phoneurl, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan cheng = new ForegroundColorSpan(this
				.getResources().getColor(R.color.cheng));
		sp.setSpan(cheng, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		BackgroundColorSpan white = new BackgroundColorSpan(Color.WHITE);
		sp.setSpan(white, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contactText.setText(sp);
		// Without LinkMovementMethod, the URLSpan would be drawn but tapping it would not open the
		// link.
		contactText.setMovementMethod(LinkMovementMethod.getInstance());

		agreementText = (TextView) findViewById(R.id.tv_xieyi);
		agreementText.setOnClickListener(this);

		payButton = (Button) findViewById(R.id.bt_in);
		payButton.setOnClickListener(this);
		payButton.setBackgroundColor(this.getResources().getColor(R.color.cheng));

		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agee);
		agreeCheckBox.setOnCheckedChangeListener(new RechargeAgreementCheckListener(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xieyi:
			Intent navi = new Intent(this, EasyNavigate.class);
			navi.putExtra("type", "6");
			startActivity(navi);
			break;
		case R.id.bt_in:
			// The checks run in this order: agreement, then empty input, then a parse failure,
			// then the range. Each one shows its own toast and stops the payment.
			amount = moneyEdit.getText().toString();
			if (!agreed) {
				Toast.makeText(getApplicationContext(), "未同意《示例平台支付协议》",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(amount)) {
				Toast.makeText(getApplicationContext(), "请输入充值金额！",
						Toast.LENGTH_SHORT).show();
			} else {
				double money;
				try {
					money = Double.parseDouble(amount);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "请输入正确的金额！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Both bounds are exclusive: "0" and "100000000" are rejected, while "0.01" and
				// "99999999.99" pass.
				if (money <= 0.0 || money >= 100000000) {
					Toast.makeText(getApplicationContext(), "请输入0到1亿之间的金额！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (app.getNetworkMng().isConnected() == true) {
						// As in the order screen, the custom layout is set after show() so that
						// ProgressDialog's own content does not replace it.
						progressDialog.show();
						progressDialog.setContentView(R.layout.d_progressbar);
						Map<String, String> params = new HashMap<String, String>();
						params.put("inMoney", amount);
						JSONObject jsonRequest = new JSONObject(params);
						RechargeRequest request = new RechargeRequest(this,
								Method.POST, "http://203.0.113.10:28080/Freight/App/inMoney", jsonRequest,
								new RechargeListener(this),
								new RechargeErrorListener(this));
						requestQueue.add(request);
					} else {
						Toast.makeText(this, R.string.no_network,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.btn_title_left:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; requesting it after
		// content is added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_recharge);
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
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatcher threads when the screen is destroyed.
		requestQueue.stop();
	}
}
