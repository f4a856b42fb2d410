/*
 * Runs a two-step password change screen. A submit click goes through verifyAndRequestUuid, which
 * checks the three fields and, when they pass, posts an empty JSON body to the getUUID endpoint
 * with the token listeners. changePassword builds the second POST: it joins the uuid held by
 * UserSession with each password and encrypts the result under the app's RSA public key. Both
 * requests share one Volley queue and one non-cancelable progress dialog, and onDestroy cancels
 * everything still queued and dismisses the dialog.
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

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.entity.User;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.RsaUtil;
import com.obvalio.huozhu.UserSession;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswrod extends BaseActivity implements OnClickListener {

	App app;
	/**
	 * Non-cancelable, so the user cannot dismiss it while a request is pending; it is shown just
	 * before the token request is queued.
	 */
	ProgressDialog progressDialog;
	private TextView titleView;
	private ImageButton backButton;
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private Button submitButton;
	private RequestQueue requestQueue;
	private UserDao userStore;
	/**
	 * Set from the auto-login record each time validation passes; null when no user is cached.
	 */
	private User user;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		// A queue owned by this activity alone, which onDestroy cancels and stops.
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		userStore = new UserDao(this);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("密码更改");
		oldPasswordEdit = (EditText) findViewById(R.id.et_password_old);
		newPasswordEdit = (EditText) findViewById(R.id.et_password_new);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_password_sure);
		submitButton = (Button) findViewById(R.id.password_btn_submit);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: each field is
	 * non-empty, the old password has at least 6 characters, the new one differs from the old, the
	 * new one has 6 to 16 characters, and the confirmation equals the new one. Spaces are removed
	 * anywhere in the text, not only at the ends, so "ab c12" becomes "abc12" and fails the length
	 * check at 5 characters.
	 */
	private void verifyAndRequestUuid() {
		String oldPassword = oldPasswordEdit.getText().toString()
				.replaceAll(" ", "");
		String newPassword = newPasswordEdit.getText().toString()
				.replaceAll(" ", "");
		String confirmPassword = confirmPasswordEdit.getText().toString()
				.replaceAll(" ", "");
		if (oldPassword.equals("")) {
			Toast.makeText(this, "请填写当前密码", Toast.LENGTH_SHORT).show();
		} else if (newPassword.equals("")) {
			Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
		} else if (confirmPassword.equals("")) {
			Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
		} else {
			if (oldPassword.length() < 6) {
				Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT)
						.show();
			} else if (oldPassword.equals(newPassword)) {
				Toast.makeText(this, "新密码和旧密码相同,请重新输入", Toast.LENGTH_SHORT)
						.show();
			} else if (newPassword.length() < 6 || newPassword.length() > 16) {
				Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT)
						.show();
			} else if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(this, "新密码与确认密码不一致", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 获取当前用户
				user = userStore.getAutoLoginUser();
				// With a cached user, the old password is compared with the stored one before any
				// request is made; without one, the local check is skipped and the token request
				// is sent anyway.
				if (user != null) {
					if (!user.getUserPassword().equals(oldPassword)) {
						Toast.makeText(this, "当前密码不正确", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 判断网络
						if (app.getNetworkMng().isConnected()) {
							progressDialog.show();
							progressDialog.setContentView(R.layout.d_progressbar);
							Map<String, String> params = new HashMap<String, String>();
							// The map is empty, so the getUUID request carries an empty JSON
							// object.
							JSONObject jsonObject = new JSONObject(params);
							ChangePasswordTokenRequest changePasswordTokenRequest = new ChangePasswordTokenRequest(
									this, Method.POST,
									"http://203.0.113.1:28080/AppServer/App/getUUID",
									jsonObject,
									new ChangePasswordTokenListener(this),
									new ChangePasswordTokenErrorListener(this));
							requestQueue.add(changePasswordTokenRequest);
						} else {
							Toast.makeText(this, R.string.no_network,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// 判断网络
					if (app.getNetworkMng().isConnected()) {
						progressDialog.show();
						progressDialog.setContentView(R.layout.d_progressbar);
						Map<String, String> params = new HashMap<String, String>();
						JSONObject jsonObject = new JSONObject(params);
						ChangePasswordTokenRequest changePasswordTokenRequest = new ChangePasswordTokenRequest(
								this, Method.POST,
								"http://203.0.113.1:28080/AppServer/App/getUUID", jsonObject,
								new ChangePasswordTokenListener(this),
								new ChangePasswordTokenErrorListener(this));
						requestQueue.add(changePasswordTokenRequest);
					} else {
						Toast.makeText(this, R.string.no_network,
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
	}

	/**
	 * Package-visible and not called from this class. It reads the fields again and puts the
	 * UserSession uuid in front of each password before encrypting, so the uuid must already be
	 * stored there. If loading the key or encrypting throws, the trace is printed and the request
	 * still goes out with an empty JSON object.
	 */
	final void changePassword() {
		if (app.getNetworkMng().isConnected()) {
			String oldPassword = oldPasswordEdit.getText().toString()
					.replaceAll(" ", "");
			String newPassword = newPasswordEdit.getText().toString()
					.replaceAll(" ", "");
			Map<String, String> params = new HashMap<String, String>();
			try {
				// 用公钥加密新旧密码
				RSAPublicKey publicKey = RsaUtil.loadPublicKey(app
						.getPublicKey());
				String passwordS = RsaUtil.encryptByPublicKey(UserSession
						.getInstance().getUuid() + oldPassword, publicKey);
				String passwordN = RsaUtil.encryptByPublicKey(UserSession
						.getInstance().getUuid() + newPassword, publicKey);
				params.put("passWordS", passwordS);
				params.put("passWordN", passwordN);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject jsonObject = new JSONObject(params);
			ChangePasswordResultRequest changePasswordResultRequest = new ChangePasswordResultRequest(
					this, Method.POST,
					"http://203.0.113.1:28080/AppServer/App/changePw", jsonObject,
					new ChangePasswordResultListener(this),
					new ChangePasswordResultErrorListener(this));
			requestQueue.add(changePasswordResultRequest);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.password_btn_submit:
			verifyAndRequestUuid();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_changepasswrod);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every pending request so no listener runs against a destroyed activity, then
		// stops the queue's dispatchers.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		// Dismissing keeps the dialog window from outliving the activity; the field is cleared
		// afterwards.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and then the default handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
