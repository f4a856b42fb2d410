/*
 * Full-screen welcome pages in a ScrollLayout with one dot per page, where the disabled dot marks
 * the current page. setPointSelected moves that mark and is public for callers outside this class.
 * The start button reads the auto-login user from UserDao. A userId of 0 goes straight to Login;
 * otherwise login posts the stored name and the RSA-encrypted UUID-plus-password, with the
 * listeners given this activity. Back exits the whole app through App.exitApp.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.entity.User;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.RsaUtil;
import com.obvalio.huozhu.utils.ScrollLayout;
import com.obvalio.huozhu.UserSession;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 欢迎引导页
 * 
 */
public class Scroll extends BaseActivity implements OnClickListener {
	private ScrollLayout scrollLayout;
	private LinearLayout pointLayout;
	/**
	 * Taken from the ScrollLayout's child count, so every page needs a matching dot in
	 * pointLayout.
	 */
	private int pageCount;
	/**
	 * Index of the page whose dot is disabled; it starts at 0 and changes only through
	 * setPointSelected.
	 */
	private int currentPage;
	private ImageView[] pointViews;

	UserDao userStore;
	App app;
	private RequestQueue requestQueue;
	/**
	 * Assigned on each start click, before login reads it.
	 */
	User user;

	private RelativeLayout page1Layout;
	private RelativeLayout page2Layout;
	private Button startButton;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		userStore = new UserDao(this);

		scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
		page1Layout = (RelativeLayout) findViewById(R.id.rl_1);
		page2Layout = (RelativeLayout) findViewById(R.id.rl_2);
		page1Layout.setBackgroundResource(R.mipmap.bg_scroll1);
		page2Layout.setBackgroundResource(R.mipmap.bg_scroll2);
		pointLayout = (LinearLayout) findViewById(R.id.ll_point);
		startButton = (Button) findViewById(R.id.btn_start);
		startButton.setOnClickListener(this);

		// pointLayout must hold at least pageCount ImageView children, because getChildAt past the
		// end yields null and the setEnabled call then throws. With zero pages, the pointViews[0]
		// access below throws as well.
		pageCount = scrollLayout.getChildCount();
		pointViews = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pointViews[i] = (ImageView) pointLayout.getChildAt(i);
			pointViews[i].setEnabled(true); // 设置初始化转态为可用
			pointViews[i].setTag(i); // 设置Tag
		}
		currentPage = 0;
		pointViews[currentPage].setEnabled(false); // 设置第一个页面不可用
	}

	// 自动登陆
	private void login() {
		// Offline, the login attempt is skipped and Login opens without a toast.
		if (app.getNetworkMng().isNetworkAvailable()) {
			// 指定使用post请求方式的参数传递
			Map<String, String> params = new HashMap<String, String>();
			// Same body as RegisterSuccess's auto-login, but the name and password come from the
			// stored User.
			params.put("userNameS", user.getUserName());
			params.put("channelId", UserSession.getInstance().getChannelId());
			params.put("imei", app.getImei());

			// If encryption fails, the body lacks passWordS and the request is still sent.
			try {
				RSAPublicKey publicKey = RsaUtil
						.loadPublicKey(app.getPublicKey());
				String passWordS = RsaUtil.encryptByPublicKey(
						UserSession.getInstance().getUuid()
								+ user.getUserPassword(), publicKey);
				params.put("passWordS", passWordS);
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject jsonObject = new JSONObject(params);
			// 新建一个请求,分析上面的构造函数传入的参数可以发现是一个POST请求.也不难理解
			ScrollRequest loginRequest = new ScrollRequest(
					Scroll.this,
					Request.Method.POST,
					"http://203.0.113.10:28080/Freight/App/login", jsonObject,
					new ScrollResponseListener(this),
					new ScrollErrorListener(this));
			// 将这个请求添加到请求队列中去
			requestQueue.add(loginRequest);
		} else {
			goToLogin();
		}
	}

	// 进入登录
	final void goToLogin() {
		Intent intent = new Intent(Scroll.this, Login.class);
		startActivity(intent);
		// Finishing removes the guide, so pressing back in Login does not return to it.
		Scroll.this.finish();
	}

	/**
	 * 设置当前第几页，显示圆点
	 */
	public void setPointSelected(int position) {
		// Out-of-range or unchanged positions are ignored. With 3 pages and currentPage 0,
		// setPointSelected(2) re-enables dot 0, disables dot 2 and stores 2, while
		// setPointSelected(3) or setPointSelected(0) does nothing.
		if (position < 0 || position > pageCount - 1 || currentPage == position) {
			return;
		}
		pointViews[currentPage].setEnabled(true);
		pointViews[position].setEnabled(false);
		currentPage = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			// 进行自动登录
			user = userStore.getAutoLoginUser();
			if (user.getUserId() == 0) {
				goToLogin();
			} else {
				login();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws; the
		// full-screen flag and the RGBA_8888 format are set in the same setup before the layout is
		// inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.a_scroll);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back exits the app through App.exitApp, then still passes the key on to super.
			app.exitApp();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
}
