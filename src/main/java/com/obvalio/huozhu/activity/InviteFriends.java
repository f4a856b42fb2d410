/*
 * Shows the invite screen: a title bar with a back button, an HTML introduction with highlighted
 * numbers, and a button that opens FriendList and closes this screen.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

public class InviteFriends extends BaseActivity implements View.OnClickListener {

	private App app;
	private TextView titleText;
	private Button inviteButton;
	private TextView introText;
	private ImageButton backButton;

	private void initViews() {
		// Registers this screen in ActivityStack when the views are set up.
		ActivityStack.addActivity(this);
		app = (App)getApplication();
		backButton = ((ImageButton)findViewById(R.id.btn_title_left));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = ((TextView)findViewById(R.id.textview_title));
		titleText.setText("推荐好友");
		introText = ((TextView)findViewById(R.id.tv_intrduce));
		// The &#160; entities give a four-space indent, because plain spaces collapse when the
		// HTML is rendered.
		introText.setText(Html.fromHtml("&#160;&#160;&#160;&#160;推荐朋友成为认证用户，即可获得"
				+ "<font color=\"#ed6c00\">100</font>积分，5个朋友=<font color=\"#ed6c00\">50</font>元话费充值卡，"
				+ "多推多换，快快推荐吧！"));

		inviteButton = ((Button)findViewById(R.id.btn_invite));
		inviteButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_invitefriends);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btn_invite:
				// finish runs right after the start, so the friend list replaces this screen
				// instead of stacking on top of it.
				startActivity(new Intent(InviteFriends.this,FriendList.class));
				finish();
				break;
			case R.id.btn_title_left:
				finish();
				break;
		}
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
		// Back finishes the screen, and the key event still goes on to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
