/*
 * Runs the login screen, where a login click checks the typed fields, shows a blocking loading
 * dialog and posts for a uuid, and login() then posts the channel id, the space-stripped username,
 * the device imei and the RSA-encrypted uuid-plus-password. login() reads the uuid from
 * UserSession, so it must run only after that value has been stored. The saved users from UserDao
 * prefill the username field and feed a dropdown that the name-list button toggles. All requests
 * share one Volley queue, created in initViews and cancelled and stopped in onDestroy.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.entity.User;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.RsaUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Owned by this activity: every request here is queued on it, and onDestroy cancels everything
	 * on it before stopping it.
	 */
	private RequestQueue requestQueue;
	
	/**
	 * It is not cancellable by the user, so it closes only through an explicit dismiss() call.
	 */
	ProgressDialog progressDialog;
	App app;
	UserDao userDao;
	
	EditText usernameView;
	EditText passwordView;
	private TextView forgetPasswordView;
	private Button loginButton;
	private Button registerButton;
	
	ImageButton nameListButton;
	ListView nameListView;
	LoginUserAdapter nameListAdapter;
	/**
	 * onItemClick indexes this list by the clicked row position, so the rows must keep this list's
	 * order.
	 */
	List<User> users;
	/**
	 * Tracks dropdown visibility; the name-list button flips it and picking a row resets it to
	 * false.
	 */
	boolean nameListShown = false;
	
	/**
	 * Milliseconds of the last back press; starting at 0 means the first press always shows the
	 * toast.
	 */
	long lastBackPressTime = 0L;

	/**
	 * Looks views up by id, so it must run after setContentView, as onCreate does.
	 */
	private void initViews() {	
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		userDao = new UserDao(this);
		users = new ArrayList<User>();
		nameListAdapter = new LoginUserAdapter(this, this);
		
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		usernameView = (EditText) findViewById(R.id.et_username);
		usernameView.addTextChangedListener(new UsernameTextWatcher(this));
		passwordView = (EditText) findViewById(R.id.et_userpassword);
		forgetPasswordView = (TextView) findViewById(R.id.tv_forget);
		forgetPasswordView.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);

		nameListButton = (ImageButton) findViewById(R.id.im_namelist);
		nameListButton.setOnClickListener(this);
		nameListView = (ListView) findViewById(R.id.list_username);
		nameListView.setOnItemClickListener(this);

		// Replaces the empty list created above; only the first saved user's name is prefilled,
		// and an empty result leaves the field blank.
		users = userDao.getAllUsers();
		if (users.size() != 0) {
			User user = users.get(0);
			usernameView.setText(user.getUserName());
		}
	}
	
	private void requestUuid() {
		if(app.getNetworkMng().isConnected()){
			progressDialog.show();
			// Set after show(), because the dialog builds its default layout when first shown and
			// would replace a layout set earlier.
			progressDialog.setContentView(R.layout.d_progressbar); 
			final Map<String, String> postParams = new HashMap<String, String>();
			// Built from an empty map, so the body is an empty JSON object.
			JSONObject jsonRequest = new JSONObject(postParams);
			String url = "http://203.0.113.1:28080/Freight/App/getUUID";
			
			LoginUuidRequest request = new LoginUuidRequest(this, Request.Method.POST, url, jsonRequest, new LoginUuidListener(this), new LoginUuidErrorListener(this));
			
			requestQueue.add(request);
		} else {
			// With no network nothing is sent and the loading dialog is never opened.
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}
	
	final void login() {
		if(app.getNetworkMng().isConnected()){
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("channelId", UserSession.getInstance().getChannelId());
			// Spaces are stripped here as in onClick, so the name that was validated is the one
			// sent.
			postParams.put("userNameS", usernameView.getText().toString().replaceAll(" ", ""));
			postParams.put("imei", app.getImei());
			try {
				RSAPublicKey publicKey = RsaUtil.loadPublicKey(app.getPublicKey());
				// The plaintext is the session uuid followed directly by the space-stripped
				// password; uuid "ab" with password "pass word1" encrypts "abpassword1".
				String privatePW = RsaUtil.encryptByPublicKey(UserSession.getInstance().getUuid() + passwordView.getText().toString().replaceAll(" ", ""), publicKey);
				postParams.put("passWordS", privatePW);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject jsonRequest = new JSONObject(postParams);
			String url = "http://203.0.113.1:28080/Freight/App/login";
			
			LoginRequest request = new LoginRequest(this, Request.Method.POST, url, jsonRequest, new LoginResponseListener(this), new LoginNetworkErrorListener(this));
			
			requestQueue.add(request);
		} else {
			// Closes the loading dialog that requestUuid opened.
			progressDialog.dismiss();
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed(){
		// A press toasts and records its time; another press within 2000 ms exits. Pressing at T
		// and then at T+1500 exits, while T+2500 only toasts again.
		if(System.currentTimeMillis() - lastBackPressTime > 2000){
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			app.exitApp();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_login:
				// The checks run in order, and the first one that fails toasts and returns before
				// any request is made.
				String username = usernameView.getText().toString().replaceAll(" ", "");
				String password = passwordView.getText().toString().replaceAll(" ", "");
				if(username.equals("")){
					Toast.makeText(this, R.string.no_username, Toast.LENGTH_SHORT).show();
					return;
				}
				if (password.equals("")) {
					Toast.makeText(this, R.string.no_userpasswd, Toast.LENGTH_SHORT).show();
					return;
				}
				// Only a lower bound is checked: a 5-character password stops here, and 6 or more
				// passes.
				if (password.length() < 6) {
					Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT).show();
					return;
				}
				requestUuid();
				break;
			case R.id.tv_forget:
				startActivity(new Intent(this, ForgetPassword.class));
				break;
			case R.id.btn_register:
				startActivity(new Intent(this, Register.class));
				break;
			case R.id.im_namelist:
				if (!nameListShown) {
					nameListShown = true;
					nameListView.setVisibility(View.VISIBLE);
					// The adapter is set again on every open of the list.
					nameListView.setAdapter(nameListAdapter);
					nameListButton.setBackgroundResource(R.mipmap.icon_namelist_selected);
				} else {
					nameListShown = false;
					nameListView.setVisibility(View.GONE);
					nameListButton.setBackgroundResource(R.mipmap.icon_namelist_normal);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_login);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling every pending request first means no response callback is delivered to this
		// destroyed activity.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position comes straight from the ListView and indexes users.
		User user = users.get(position);
		usernameView.setText(user.getUserName());
		nameListView.setVisibility(View.GONE);
		nameListShown = false;
		nameListButton.setBackgroundResource(R.mipmap.icon_namelist_normal);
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
