/*
 * Base for screens: it registers each activity in ActivityStack, exposes the App, and keeps a
 * per-activity Volley queue that is stopped in onDestroy. giveUpWaybill posts the give-up query,
 * and GiveUpResponseListener may then call showGiveUpDialog. That dialog's buttons are wired to
 * OrderDetailClickListener and DismissClickListener. onBackPressed has an empty body, so the back
 * key does nothing on these screens.
 */
package com.obvalio.huozhu;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends Activity{
	App app;
	private RequestQueue requestQueue;
	private boolean canPrompt=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		// The queue is created here because giveUpWaybill and onDestroy both use it; each activity
		// gets its own.
		requestQueue = Volley.newRequestQueue(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this screen's queue so no further requests from it are dispatched after the
		// activity is gone.
		requestQueue.stop();
	}
	/**
	 * 对方请求取消订单时弹出提示
	 * @param waybillId
	 */
	void showGiveUpDialog(final String waybillId) {
		Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		final Dialog alertDialog = new Dialog(this, R.style.exit_dialog);
		LayoutInflater inflater = getLayoutInflater();
		
		View view = inflater.inflate(R.layout.d_exit, null);
		TextView txtOne = (TextView) view.findViewById(R.id.txt_one);
		TextView txtTwo = (TextView) view.findViewById(R.id.txt_two);
		Button btnSure = (Button) view.findViewById(R.id.btn_sure);
		btnSure.setText("查看详情");
		btnSure.setOnClickListener(new OrderDetailClickListener(this, alertDialog, waybillId));
		Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
		btnCancle.setText(R.string.exit_cancle);
		btnCancle.setOnClickListener(new DismissClickListener(this, alertDialog));

		txtOne.setText("温馨提示");
		txtTwo.setTextColor(getResources().getColor(R.color.cheng));
		txtTwo.setTextSize(16);
		txtTwo.setText("对方请求取消您的订单,请及时处理");
		alertDialog.setContentView(view);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
		// Example: on a display 1080 pixels wide, the dialog is (int)(1080 * 0.8) = 864 pixels
		// wide.
		lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕的80%
		dialogWindow.setAttributes(lp);

		// Touching outside the dialog closes it without opening the order.
		alertDialog.setCanceledOnTouchOutside(true);
		
		alertDialog.show();
	}

	public void giveUpWaybill() {
		// Availability is checked first; without a network only a toast is shown and no request is
		// queued.
		if (this.app.getNetworkMng().isNetworkAvailable()) {
			Map<String, String> map = new HashMap<String,  String>();
			map.put("pid", "0");
			map.put("state", "");
			// The body sent is {"pid":"0","state":""}; the request and both listeners receive this
			// activity.
			JSONObject jsonObjectRequest = new JSONObject(map);
			String url = "http://203.0.113.10:28080/Cargo/App/getGiveUpWaybill";
			GiveUpRequest giveUpRequest = new GiveUpRequest(this,
					Request.Method.POST, url, jsonObjectRequest, new GiveUpResponseListener(this),
					new GiveUpErrorListener(this));
			requestQueue.add(giveUpRequest);
			
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onBackPressed() {
	}
}
