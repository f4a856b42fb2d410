/*
 * Read-only detail screen for one goods record passed in the launching Intent. onCreate loads the
 * layout and takes the Goods from the "goods" extra, and initViews copies its fields into fixed
 * TextViews. The title back button and the back key both just finish.
 */
package com.obvalio.huozhu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Goods;
import com.obvalio.huozhu.utils.StringUtils;

/**
 * 待审核货源详情。extra "goods" 为货源；"visible" 为 true（刚发布）时显示等待审核提示。
 * 刚发布的货源没有 time/state/flag/waybillIds，所以这里不读它们。
 */
public class WaitCheck extends BaseActivity implements View.OnClickListener {

	/**
	 * Null when the extra is missing, in which case initViews throws a NullPointerException at the
	 * first getter.
	 */
	private Goods goods;

	private ImageButton titleLeftButton;
	private TextView titleText;
	private TextView noticeText;

	private void initViews() {
		titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("等待审核");

		noticeText = (TextView) findViewById(R.id.waitcheck_text_notice);
		// Defaults to false, so a launch without the extra hides the notice.
		if (getIntent().getBooleanExtra("visible", false)) {
			noticeText.setVisibility(View.VISIBLE);
		} else {
			noticeText.setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.order_text_number)).setText(goods.getCargoId());
		((TextView) findViewById(R.id.order_text_send_address)).setText(goods.getSndProvince()
				+ goods.getSndCity() + goods.getSndCounty() + goods.getSndPlace());
		((TextView) findViewById(R.id.order_text_receive_address)).setText(goods.getRcvProvince()
				+ goods.getRcvCity() + goods.getRcvCounty() + goods.getRcvPlace());
		((TextView) findViewById(R.id.order_text_type)).setText(goods.getCargoKind());
		((TextView) findViewById(R.id.order_text_length)).setText(goods.getLength() + "米");
		// When StringUtils.isValid rejects the width, the view keeps the text from the layout.
		if (StringUtils.isValid(goods.getWidth())) {
			((TextView) findViewById(R.id.order_text_width)).setText(goods.getWidth() + "米");
		}
		((TextView) findViewById(R.id.order_text_weight)).setText(goods.getWeight() + "吨");
		if (StringUtils.isValid(goods.getNum())) {
			((TextView) findViewById(R.id.order_text_jianshu)).setText(goods.getNum() + "件");
		}
		((TextView) findViewById(R.id.order_text_time)).setText(goods.getExpireDate());
		((TextView) findViewById(R.id.order_text_charge)).setText(goods.getReferPrice());
		((TextView) findViewById(R.id.order_text_send_person)).setText(goods.getSndPerson());
		((TextView) findViewById(R.id.order_text_send_number)).setText(goods.getCellPhone());
		((TextView) findViewById(R.id.order_text_receive_person)).setText(goods.getRcvPerson());
		((TextView) findViewById(R.id.order_text_receive_number)).setText(goods.getRcvPhone());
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
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.a_waitcheck);
		goods = (Goods) getIntent().getSerializableExtra("goods");
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish runs on key down; the call still falls through to the default key handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
