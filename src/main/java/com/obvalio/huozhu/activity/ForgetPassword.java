/*
 * Password reset screen driven by a phone number, an SMS code and a new password. The get-code
 * button checks the phone, starts a 60-second countdown, disables itself and posts an authCode
 * request; resetCodeButton undoes that button state. Submit checks all three fields and then only
 * asks for a UUID. resetPassword, which builds the actual reset request, prefixes the new password
 * with UserSession's uuid before RSA encryption with the app's public key, so it depends on a uuid
 * having been obtained first. Responses go to the ForgetPassword listener classes, which receive
 * this activity.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.utils.RsaUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPassword extends BaseActivity implements OnClickListener {

	ProgressDialog progressDialog;
	ForgetPasswordCountDownTimer countDownTimer;

	App app;
	private RequestQueue requestQueue;

	Button getCodeButton;

	private ImageButton backButton;
	private TextView titleText;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private Button submitButton;

	private void initViews() {
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("忘记密码");

		phoneEdit = (EditText) findViewById(R.id.et_telephone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeButton = (Button) findViewById(R.id.btn_getcode);
		getCodeButton.setOnClickListener(this);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		// 60000 ms in total with a tick every 1000 ms, which gives 60 one-second ticks.
		countDownTimer = new ForgetPasswordCountDownTimer(this, 60000, 1000);
	}

	// 获取UUID
	private void requestUuid() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			// The UUID request sends an empty JSON object and shows no progress dialog.
			Map<String, String> map = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(map);
			ForgetPasswordUuidRequest request = new ForgetPasswordUuidRequest(
					this, Request.Method.POST,
					"http://203.0.113.10:28080/Freight/App/getUUID", jsonObject,
					new ForgetPasswordUuidListener(this),
					new ForgetPasswordUuidErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	// 重置密码
	final void resetPassword() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);

			Map<String, String> params = new HashMap<String, String>();
			// Only plain spaces are removed, so "138 1234 5678" is sent as "13812345678".
			params.put("cellPhone", phoneEdit.getText().toString().replaceAll(" ", ""));
			params.put("authCode", codeEdit.getText().toString().replaceAll(" ", ""));
			try {
				// If loading the key or encrypting fails, the trace is printed and passWordS is
				// left out, but the request is still sent with only the phone and code.
				RSAPublicKey publicKey = RsaUtil.loadPublicKey(app.getPublicKey());
				String passWordS = RsaUtil.encryptByPublicKey(
						UserSession.getInstance().getUuid()
								+ passwordEdit.getText().toString().replaceAll(" ", ""),
						publicKey);
				params.put("passWordS", passWordS);
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject jsonObject = new JSONObject(params);
			ForgetPasswordResetRequest request = new ForgetPasswordResetRequest(this,
					Request.Method.POST,
					"http://203.0.113.10:28080/Freight/App/newResetPw", jsonObject,
					new ForgetPasswordResetListener(this),
					new ForgetPasswordResetErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	public void resetCodeButton() {
		// Cancelling stops further ticks before the code field is cleared and the button is
		// relabelled and made clickable again.
		countDownTimer.cancel();
		codeEdit.setText("");
		getCodeButton.setText("重新验证");
		getCodeButton.setClickable(true);
	}

	private boolean isPhone(String telephone) {
		// Accepts exactly 11 digits: a listed three-digit prefix followed by eight digits.
		// "13812345678" matches as 138 plus 12345678, while "12345678901" fails because 12 is not
		// a listed prefix.
		return Pattern
				.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$")
				.matcher(telephone).matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;
		case R.id.btn_getcode:
			if (app.getNetworkMng().isNetworkAvailable()) {
				String telephone = phoneEdit.getText().toString().replaceAll(" ", "");
				if (telephone.equals("")) {
					Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
				} else if (!isPhone(telephone)) {
					Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
				} else {
					// The countdown starts and the button is disabled before the request is
					// queued, so further taps do nothing while the button stays unclickable.
					countDownTimer.start();
					getCodeButton.setClickable(false);

					Map<String, String> map = new HashMap<String, String>();
					map.put("cellPhone", telephone);
					map.put("authType", "2");
					JSONObject jsonObject = new JSONObject(map);
					ForgetPasswordCheckRequest request = new ForgetPasswordCheckRequest(
							this, Request.Method.POST,
							"http://203.0.113.10:28080/Freight/App/authCode",
							jsonObject, new ForgetPasswordCheckListener(this),
							new ForgetPasswordCheckErrorListener(this));
					requestQueue.add(request);
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_submit:
			String phoneStr = phoneEdit.getText().toString().replaceAll(" ", "");
			String pwdStr = passwordEdit.getText().toString().replaceAll(" ", "");
			String codeStr = codeEdit.getText().toString().replaceAll(" ", "");
			// Checks stop at the first failure, in this order: phone empty, phone format, code
			// empty, password empty, password length.
			if (phoneStr.equals("")) {
				Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
			} else if (!isPhone(phoneStr)) {
				Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			} else if (codeStr.equals("")) {
				Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
			} else if (pwdStr.equals("")) {
				Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
			} else if (pwdStr.length() < 6) {
				// Length is counted after spaces are removed: "ab c12" becomes "abc12", which has
				// 5 characters and is rejected.
				Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT).show();
			} else {
				// Passing all checks sends only the UUID request; no reset request is queued here.
				requestUuid();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_forgetpassword);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled so no listener runs after destruction, and the timer is
		// cancelled so it stops ticking against this activity's button.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		countDownTimer.cancel();
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
