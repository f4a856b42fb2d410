/*
 * Screen of frequently used addresses that fetches the list with an empty JSON POST.
 * AddressListResponseListener and AddressListErrorListener receive this activity and handle the
 * result through its addresses, addressListView and progressDialog. The fetch runs in onResume
 * rather than onCreate, so it happens on first display and again each time the screen returns to
 * the front, for example after AddressManager closes. Row clicks go to AddressItemClickListener.
 * The title-bar "新增" opens AddressManager in add mode, because no address_flag extra is passed.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.obvalio.huozhu.entity.Address;

import java.util.List;

import org.json.JSONObject;

/**
 * 常用地址列表：点选一条地址返回给发货界面（sheng/shi/xian/place），
 * 右上角“新增”和每行的箭头进入 AddressManager。
 */
public class AddressList extends BaseActivity implements View.OnClickListener {

	private RequestQueue requestQueue;
	ProgressDialog progressDialog;
	App app;

	/** 地址列表，由 AddressListResponseListener 填充 */
	List<Address> addresses;
	ListView addressListView;

	private ImageButton titleLeftButton;
	private TextView titleText;
	private TextView rightText;

	private void initViews() {
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("常用地址");
		rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("新增");
		rightText.setOnClickListener(this);

		addressListView = (ListView) findViewById(R.id.address_list);
		addressListView.setOnItemClickListener(new AddressItemClickListener(this));
	}

	/**
	 * 加载地址列表
	 */
	private void loadAddresses() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			// 请求体为空，返回 addressList
			JSONObject jsonRequest = new JSONObject();
			AddressListRequest request = new AddressListRequest(this, Request.Method.POST,
					"http://203.0.113.10:28080/Cargo/App/addressList", jsonRequest,
					new AddressListResponseListener(this), new AddressListErrorListener(this));
			requestQueue.add(request);
		} else {
			// Without a network only a toast appears, and the list keeps whatever it showed
			// before.
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.tv_right:
			// 新增地址
			startActivity(new Intent(this, AddressManager.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_addresslist);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从 AddressManager 返回后重新加载
		loadAddresses();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every pending request is cancelled before the queue stops, so no listener runs afterward
		// and reaches the progressDialog that is set to null below.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity, and the event is still passed to the base class.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
