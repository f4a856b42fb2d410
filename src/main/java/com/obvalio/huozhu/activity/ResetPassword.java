/*
 * Lets the user choose a new password and sends it to the server. The submit click checks both
 * fields in order, shows a non-cancelable progress dialog, then posts only passWordS. That value
 * is the UUID held in UserSession followed by the new password, RSA-encrypted with the app's
 * public key. This class never requests a UUID itself, so it relies on one already stored in
 * UserSession. The response and error listener classes receive this activity, and onDestroy
 * cancels the queue and dismisses the dialog.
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
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.RsaUtil;
import com.obvalio.huozhu.UserSession;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 重置密码
 * 
 */
public class ResetPassword extends BaseActivity implements OnClickListener {

	/**
	 * Shown on a valid submit; nothing in this class dismisses it except onDestroy.
	 */
	ProgressDialog progressDialog;

	App app;
	private RequestQueue requestQueue;

	private ImageButton backButton;
	private TextView titleText;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private Button submitButton;

	/**
	 * Must run after setContentView, since it looks up views in a_resetpassword.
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
		titleText.setText("重置密码");

		passwordEdit = (EditText) findViewById(R.id.et_password);
		confirmEdit = (EditText) findViewById(R.id.et_password_sure);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;
		case R.id.btn_submit:
			// Offline, nothing is checked or sent.
			if (app.getNetworkMng().isNetworkAvailable()) {
				// Both fields are space-stripped before they are compared, so "abc 123" and
				// "abc123" count as equal, and "abc123" is what gets encrypted.
				String pwdStr = passwordEdit.getText().toString()
						.replaceAll(" ", "");
				String pwdConfirmStr = confirmEdit.getText().toString()
						.replaceAll(" ", "");
				// Checks stop at the first failure: empty password, fewer than 6 characters, empty
				// confirmation, then mismatch. For example, "abc12" stops at the length check even
				// when the confirmation matches.
				if (pwdStr.equals("")) {
					Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
				} else if (pwdStr.length() < 6) {
					Toast.makeText(this, "密码长度必须是6~16个字符",
							Toast.LENGTH_SHORT).show();
				} else if (pwdConfirmStr.equals("")) {
					Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
				} else if (!pwdStr.equals(pwdConfirmStr)) {
					Toast.makeText(this, "密码与确认密码不一致", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The dialog appears only after every check passes, so a failed check never
					// blocks the screen.
					progressDialog.show();
					progressDialog.setContentView(R.layout.d_progressbar);

					// 指定使用post请求方式的参数传递
					Map<String, String> params = new HashMap<String, String>();

					// On any exception the map stays empty, and an empty JSON body is still
					// posted.
					try {
						RSAPublicKey publicKey = RsaUtil
								.loadPublicKey(app.getPublicKey());
						String passWordS = RsaUtil
								.encryptByPublicKey(UserSession.getInstance()
										.getUuid() + pwdStr, publicKey);
						params.put("passWordS", passWordS);
					} catch (Exception e) {
						e.printStackTrace();
					}

					JSONObject jsonObject = new JSONObject(params);
					// 新建一个请求,分析上面的构造函数传入的参数可以发现是一个POST请求.也不难理解
					ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(
							ResetPassword.this,
							Request.Method.POST,
							"http://203.0.113.10:28080/Freight/App/newResetPw",
							jsonObject, new ResetPasswordResponseListener(this),
							new ResetPasswordErrorListener(this));

					// 将这个请求添加到请求队列中去
					requestQueue.add(resetPasswordRequest);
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
		setContentView(R.layout.a_resetpassword);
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
		// Cancelling and stopping the queue keeps late responses away from this destroyed
		// activity; a dialog that is still showing is dismissed so its window does not outlive it.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
