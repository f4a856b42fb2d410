/*
 * Screen that shows the app's version name under a title-bar back button; both that button and the
 * Back key close it.
 */
package com.obvalio.huozhu.activity;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;

/**
 * 关于我们
 */
public class AboutUs extends BaseActivity implements OnClickListener {

	private ImageButton backButton;
	private TextView titleText;
	private TextView versionText;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("关于我们");

		versionText = (TextView) findViewById(R.id.tv_version);
		// The version name comes from this package's own PackageInfo. If the lookup throws
		// NameNotFoundException, the trace is printed and the text view keeps whatever its layout
		// gave it.
		try {
			versionText.setText("版本号："
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here, and the key event is still handed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_aboutus);
		initViews();
	}
}
