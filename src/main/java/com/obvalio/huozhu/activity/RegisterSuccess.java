/*
 * Shown after registration, this screen logs the new user in automatically with the name and
 * password passed in the starting Intent. initViews reads the extras and immediately calls
 * requestUuid, which shows the progress dialog and posts for a UUID. autoLogin sends the login
 * with the UUID-prefixed, RSA-encrypted password. Whenever the network is missing, the flow falls
 * back to goToLogin, which opens Login and finishes this screen. The back key is swallowed, so the
 * user leaves only through that flow.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.RsaUtil;
import com.obvalio.huozhu.UserSession;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册成功
 * 
 */
public class RegisterSuccess extends BaseActivity {

	ProgressDialog progressDialog;
	UserDao userStore;

	App app;
	private RequestQueue requestQueue;

	private TextView titleText;

	/**
	 * Both are replaced in initViews; if an extra is missing, getStringExtra returns null, which
	 * replaces the empty default.
	 */
	String userName = "", password = "";

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		userStore = new UserDao(this);

		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("注册成功");

		Intent intent = getIntent();
		userName = intent.getStringExtra("name");
		password = intent.getStringExtra("password");

		// The auto-login starts here without any user action; the dialog and queue above must
		// exist first, because requestUuid uses both.
		requestUuid();
	}

	// 获取UUID
	private void requestUuid() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);

			Map map = new HashMap();
			JSONObject jsonObject = new JSONObject(map);
			RegisterSuccessUuidRequest uuidRequest = new RegisterSuccessUuidRequest(
					RegisterSuccess.this,
					Request.Method.POST,
					"http://203.0.113.10:28080/Freight/App/getUUID", jsonObject,
					new RegisterSuccessUuidListener(this),
					new RegisterSuccessErrorListener(this));
			requestQueue.add(uuidRequest);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			// Offline, the dialog has not been shown yet, so the screen goes straight to Login.
			goToLogin();
		}
	}

	// 自动登陆
	final void autoLogin() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			// 指定使用post请求方式的参数传递
			Map<String, String> params = new HashMap<String, String>();
			// Besides the name, the body carries the channel id from UserSession and the device
			// IMEI from App.
			params.put("channelId", UserSession.getInstance().getChannelId());

			params.put("userNameS", userName);
			params.put("imei", app.getImei());

			// A failure here leaves passWordS out of the body, but the login request is still
			// queued.
			try {
				RSAPublicKey publicKey = RsaUtil
						.loadPublicKey(app.getPublicKey());
				// Same scheme as at registration: the UUID string followed by the raw password,
				// encrypted with the app's public key.
				String passWordS = RsaUtil.encryptByPublicKey(
						UserSession.getInstance().getUuid() + password,
						publicKey);
				params.put("passWordS", passWordS);
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject jsonObject = new JSONObject(params);
			// 新建一个请求,分析上面的构造函数传入的参数可以发现是一个POST请求.也不难理解
			RegisterSuccessLoginRequest loginJsonRequest = new RegisterSuccessLoginRequest(
					RegisterSuccess.this,
					Request.Method.POST,
					"http://203.0.113.10:28080/Freight/App/login", jsonObject,
					new RegisterSuccessLoginListener(this),
					new RegisterSuccessLoginErrorListener(this));
			// 将这个请求添加到请求队列中去
			requestQueue.add(loginJsonRequest);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			// The dialog may still be showing from requestUuid, so it is dismissed before leaving
			// for Login.
			progressDialog.dismiss();
			goToLogin();
		}
	}

	// 进入登录
	final void goToLogin() {
		Intent intent = new Intent(RegisterSuccess.this, Login.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so pressing back in Login does not
		// return here.
		RegisterSuccess.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returns false without calling super, so the default back handling is skipped and
			// back does not close this screen during the login flow.
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_registersuccess);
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
