/*
 * Shows a web page inside the app, chosen by the "type" string extra of the launching intent.
 * Types 1, 3 and 6 load fixed pages with matching titles, while 4 and 5 load the URL passed in the
 * webUrl extra. Any other type leaves the title empty and loads nothing.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

public class EasyNavigate extends BaseActivity implements OnClickListener {

	private ImageButton backButton;
	private TextView titleView;
	private App app;
	ProgressBar progressBar;
	private WebView webView;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();

		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textview_title);

		progressBar = (ProgressBar) findViewById(R.id.pb);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is on and the cache is bypassed, so each visit fetches the page anew.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebChromeClient(new WebProgressClient(this));

		if (type.equals("1")) {
			titleView.setText("示例平台用户使用协议");
			webView.loadUrl("http://203.0.113.1:28080/AppServer/url/protocol_huo.html");
		} else if (type.equals("3")) {
			titleView.setText("《积分规则》");
			webView.loadUrl("http://203.0.113.1:28080/AppServer/url/jf.html");	
		} else if (type.equals("4")) {
			titleView.setText("示例平台");			
			loadWebUrl(intent.getStringExtra("webUrl"));	
		} else if (type.equals("5")) {
			titleView.setText("活动详情");			
			loadWebUrl(intent.getStringExtra("webUrl"));	
		} else if (type.equals("6")) {
			titleView.setText("《示例平台支付协议》");
			webView.loadUrl("http://203.0.113.1:28080/AppServer/url/protocol_financial.html");
		}
	}

	/**
	 * Loads the URL only when its scheme is http or https, compared without regard to case; a null
	 * URL or any other scheme leaves the view blank with no message.
	 */
	private void loadWebUrl(String url) {
		if (url == null) {
			return;
		}
		String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_easynavigate);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity instead of stepping back through the web view's history.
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
