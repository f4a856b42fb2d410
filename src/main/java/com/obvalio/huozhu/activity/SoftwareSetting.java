/*
 * Software settings screen with a back button and a notification switch that flips between on and
 * off icons. The switch state lives only in blnNotification, which starts as true whenever the
 * screen is created, and nothing here saves it or reads it from anywhere else. The back key and
 * the title-bar button both finish the screen.
 */
package com.obvalio.huozhu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

/**
 * 软件设置界面
 */
public class SoftwareSetting extends BaseActivity implements View.OnClickListener {

	// 返回按钮
	private ImageButton btnBack;
	// 界面标题
	private TextView textViewTitle;
	// 打开关闭消息通知按钮
	private ImageView btnNotification;
	/**
	 * true means on; each tap inverts it and swaps the background icon to match, so the first tap
	 * always shows the off icon.
	 */
	private Boolean blnNotification = true;

	private void initViews() {
		ActivityStack.addActivity(this);
		btnBack = (ImageButton) findViewById(R.id.btn_title_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		textViewTitle = (TextView) findViewById(R.id.textview_title);
		textViewTitle.setText("软件设置");

		btnNotification = (ImageView) findViewById(R.id.btn_notification);
		btnNotification.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_notification:
			if (blnNotification) {
				blnNotification = false;
				btnNotification.setBackgroundResource(R.mipmap.icon_off);
			} else {
				blnNotification = true;
				btnNotification.setBackgroundResource(R.mipmap.icon_on);
			}
			break;
		case R.id.btn_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_software_setting);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
