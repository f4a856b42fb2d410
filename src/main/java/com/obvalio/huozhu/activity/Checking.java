/*
 * Shows a fixed prompt screen. Its look button opens the phone dialer with a set number, and the
 * title-bar back button or the device back key closes it.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

public class Checking extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private ImageButton backButton;
	private Button lookButton;

	private void initViews() {
		// Registers with ActivityStack when the views are set up in onCreate, before any listener
		// can fire.
		ActivityStack.addActivity(this);
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("提示");
		lookButton = (Button) findViewById(R.id.btn_look);
		lookButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_look:
			// ACTION_DIAL only fills in the dialer with the tel: URI; the user still places the
			// call, so no call permission is needed.
			String number = "4000000000";
			Uri uri = Uri.parse("tel:" + number);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_checking);
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and then the default handler also runs.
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
