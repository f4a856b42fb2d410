/*
 * Collects a phone number, password, SMS code and optional referrer, checks them on the device,
 * and registers the account through Volley POST requests. The get-code button checks the number,
 * starts a 60-second countdown and sends the code request. The submit button runs every check and
 * then calls requestUuid, which shows the progress dialog and asks for a UUID. submitRegister
 * prepends the UUID held in UserSession to the password, RSA-encrypts the result with the app's
 * public key and posts the form. The request and listener classes receive this activity, and
 * onDestroy cancels pending requests, the timer and the dialog.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.obvalio.huozhu.utils.RsaUtil;
import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.UserSession;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册
 */
public class Register extends BaseActivity implements OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Shown by requestUuid and dismissed in submitRegister's offline branch or in onDestroy;
	 * setCancelable(false) in initViews means the user cannot back out of it while a request is
	 * pending.
	 */
	ProgressDialog progressDialog;
	/**
	 * Built in initViews with 60000 ms total and 1000 ms ticks, so up to 60 ticks; started by the
	 * get-code click and cancelled by resetCodeButton and onDestroy.
	 */
	RegisterCountdownTimer countDownTimer;

	App app;
	/**
	 * One queue per activity, created in initViews and cancelled and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;

	Button getCodeButton;

	EditText phoneEdit, passwordEdit;

	private ImageButton backButton;
	private TextView titleText;
	private EditText codeEdit;
	private CheckBox agreeCheckBox;
	private TextView agreementText;
	private Button submitButton;
	private EditText referrerEdit;

	/**
	 * Must run after setContentView, because every findViewById here reads the a_register layout;
	 * it also builds the queue, dialog and timer before any click can use them.
	 */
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
		titleText.setText("注册");

		phoneEdit = (EditText) findViewById(R.id.et_telephone);

		passwordEdit = (EditText) findViewById(R.id.et_password);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeButton = (Button) findViewById(R.id.btn_getcode);
		getCodeButton.setOnClickListener(this);

		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		// The box starts checked, so the agreement check on submit passes unless the user unticks
		// it.
		agreeCheckBox.setChecked(true);
		agreeCheckBox.setOnCheckedChangeListener(this);

		referrerEdit = (EditText) findViewById(R.id.et_referrer);

		agreementText = (TextView) findViewById(R.id.tv_agreement);
		agreementText.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		countDownTimer = new RegisterCountdownTimer(this, 60000, 1000);
	}

	/**
	 * 获取UUID
	 */
	private void requestUuid() {
		// Offline, nothing is sent and the dialog stays hidden; the toast is the only feedback.
		if (app.getNetworkMng().isNetworkAvailable()) {
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);

			// The UUID request carries an empty JSON object as its body.
			Map map = new HashMap();
			JSONObject jsonObject = new JSONObject(map);
			RegisterUuidRequest registerUuidRequest = new RegisterUuidRequest(
					Register.this,
					Request.Method.POST,
					"http://203.0.113.10:28080/Freight/App/getUUID", jsonObject,
					new RegisterUuidListener(this),
					new RegisterUuidErrorListener(this));
			requestQueue.add(registerUuidRequest);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 提交注册信息
	final void submitRegister() {
		// Reads whatever UUID UserSession holds when it runs; the submit click does not call this
		// directly but starts requestUuid first.
		if (app.getNetworkMng().isNetworkAvailable()) {
			// 指定使用post请求方式的参数传递
			Map<String, String> params = new HashMap<String, String>();
			params.put("userType", "3");
			// Only ASCII spaces are stripped, so "138 1234 5678" is sent as "13812345678", while
			// other whitespace passes through.
			params.put("cellPhone", phoneEdit.getText().toString()
					.replaceAll(" ", ""));
			params.put("authCode", codeEdit.getText().toString()
					.replaceAll(" ", ""));
			params.put("referrer", referrerEdit.getText().toString()
					.replaceAll(" ", ""));

			// If loading the key or encrypting throws, the stack trace is printed and passWordS is
			// simply missing from the body; the request is still queued.
			try {
				RSAPublicKey publicKey = RsaUtil
						.loadPublicKey(app.getPublicKey());
				// The plaintext is the UUID followed directly by the space-stripped password, e.g.
				// UUID "u1" and password "abc123" give "u1abc123" before encryption.
				String passWordS = RsaUtil.encryptByPublicKey(
						UserSession.getInstance().getUuid()
								+ passwordEdit.getText().toString()
										.replaceAll(" ", ""), publicKey);
				params.put("passWordS", passWordS);
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject jsonObject = new JSONObject(params);
			// 新建一个请求,分析上面的构造函数传入的参数可以发现是一个POST请求.也不难理解
			RegisterSubmitRequest registerSubmitRequest = new RegisterSubmitRequest(
					Register.this,
					Request.Method.POST,
					"http://203.0.113.10:28080/Freight/App/regist", jsonObject,
					new RegisterSubmitListener(this),
					new RegisterSubmitErrorListener(this));
			// 将这个请求添加到请求队列中去
			requestQueue.add(registerSubmitRequest);
		} else {
			// Dismisses the dialog that requestUuid showed, since no request will finish here to
			// close it.
			progressDialog.dismiss();
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Undoes what the get-code click set up: it stops the countdown, clears the code field and
	 * makes the button clickable again with retry text.
	 */
	public void resetCodeButton() {
		countDownTimer.cancel();
		codeEdit.setText("");
		getCodeButton.setText("重新验证");
		getCodeButton.setClickable(true);
	}

	// 同意协议
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The submit check reads agreeCheckBox.isChecked() directly, so that is the state that
		// decides whether registration proceeds.
		agreeCheckBox.setChecked(isChecked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;
		case R.id.btn_getcode:
			if (app.getNetworkMng().isNetworkAvailable()) {
				// 手机号
				String telephone = phoneEdit.getText().toString()
						.replaceAll(" ", "");
				// An empty number gets its own message before the pattern test. The pattern needs
				// 11 digits: a listed prefix such as 13x, 15x (but not 154), 17x or 18x, followed
				// by 8 more. So 13812345678 passes, while 12345678901 or a 10-digit number fails.
				if (telephone.equals("")) {
					Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
				} else if (!Pattern
						.compile(
								"^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$")
						.matcher(telephone).matches()) {
					Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The timer starts and the button is made unclickable before the request is
					// queued, so a second tap cannot ask for another code during the countdown;
					// resetCodeButton reverses both.
					countDownTimer.start();
					getCodeButton.setClickable(false);

					Map map = new HashMap();
					map.put("cellPhone", telephone);
					map.put("authType", "1");

					JSONObject jsonObject = new JSONObject(map);
					RegisterCodeRequest codeRequest = new RegisterCodeRequest(
							Register.this,
							Request.Method.POST,
							"http://203.0.113.10:28080/Freight/App/authCode",
							jsonObject, new RegisterCodeListener(this),
							new RegisterCodeErrorListener(this));
					requestQueue.add(codeRequest);
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.tv_agreement:
			// 显示服务协议
			Intent aboutintent = new Intent(this, EasyNavigate.class);
			aboutintent.putExtra("type", "1");
			this.startActivity(aboutintent);
			break;
		case R.id.btn_submit:
			// Checks run in a fixed order and stop at the first failure, each with its own toast:
			// phone, password, code, referrer, then agreement. For example, a valid phone with
			// password "abc12" (5 characters) stops at the length check.
			if (app.getNetworkMng().isNetworkAvailable()) {
				String phoneStr = phoneEdit.getText().toString()
						.replaceAll(" ", "");
				String pwdStr = passwordEdit.getText().toString()
						.replaceAll(" ", "");
				String codeStr = codeEdit.getText().toString()
						.replaceAll(" ", "");
				String referrerStr = referrerEdit.getText().toString()
						.replaceAll(" ", "");

				if (phoneStr.equals("")) {
					Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
				} else if (!Pattern
						.compile(
								"^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$")
						.matcher(phoneStr).matches()) {
					Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT)
							.show();
				} else if (pwdStr.equals("")) {
					Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
				} else if (pwdStr.length() < 6) {
					Toast.makeText(this, "密码长度必须是6~16个字符",
							Toast.LENGTH_SHORT).show();
				} else if (codeStr.equals("")) {
					Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isValid(referrerStr)
						&& referrerStr.length() != 6) {
					// The referrer is optional; when StringUtils.isValid accepts it, it must be
					// exactly 6 characters after spaces are removed.
					Toast.makeText(this, "邀请码长度必须是6个字符", Toast.LENGTH_SHORT)
							.show();
				} else if (!agreeCheckBox.isChecked()) {
					Toast.makeText(this, "未同意使用条款与协议", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Registration continues asynchronously from here: this step only shows the
					// dialog and asks for a UUID.
					requestUuid();
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity and still passes the key on to super.
			this.finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.a_register);
		initViews();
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
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling every queued request and stopping the queue keeps Volley from delivering
		// responses to this destroyed activity; the countdown is cancelled so it stops ticking.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		countDownTimer.cancel();
		// A dialog that is still showing is dismissed here so its window does not outlive the
		// activity.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
