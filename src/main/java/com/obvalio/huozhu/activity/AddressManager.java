/*
 * Form for adding, editing or deleting one saved address. Its mode is fixed in onCreate from the
 * "address_flag" extra before initViews fills the form. The area is picked in CitiesActivity and
 * returned through onActivityResult into province, city and county, while the place is typed in.
 * Save and delete each show the progress dialog and queue one cookie-carrying POST to a path under
 * URL_HOST, and the error listeners close progressDialog on failure. onDestroy cancels every
 * pending request before clearing that dialog, so no callback reaches a null field.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Address;
import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新增/修改/删除常用地址。extra "address_flag" 为 "update" 时修改 extra "address"，否则新增。
 */
public class AddressManager extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that ties the startActivityForResult call for CitiesActivity to its result in
	 * onActivityResult; a result with any other code is ignored.
	 */
	private static final int REQUEST_CITY = 10005;
	private static final String URL_HOST = "http://203.0.113.10:28080";

	private RequestQueue requestQueue;
	ProgressDialog progressDialog;
	App app;

	private Address address;
	/**
	 * True only when address_flag is exactly "update". In that case address holds the Serializable
	 * extra and the delete button is shown.
	 */
	private boolean isUpdate;

	private String province;
	private String city;
	private String county;

	private ImageButton titleLeftButton;
	private TextView titleText;
	private TextView areaText;
	private EditText placeEdit;
	private Button saveButton;
	private Button deleteButton;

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

		areaText = (TextView) findViewById(R.id.address_text_area);
		areaText.setOnClickListener(this);
		placeEdit = (EditText) findViewById(R.id.address_edit_place);
		saveButton = (Button) findViewById(R.id.address_btn_save);
		saveButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.address_btn_delete);
		deleteButton.setOnClickListener(this);

		// Edit mode copies the stored area into the three fields, so an unchanged area still
		// passes saveAddress's checks.
		if (isUpdate) {
			titleText.setText("修改地址");
			province = address.getProvince();
			city = address.getCity();
			county = address.getCounty();
			areaText.setText(province + " " + city + " " + county);
			placeEdit.setText(address.getPlace());
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			titleText.setText("新增地址");
			deleteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 保存：新增或修改
	 */
	private void saveAddress() {
		String place = placeEdit.getText().toString();
		// Checks run in order and stop at the first failure: with no area picked, the area toast
		// appears even if the place is also empty. County is not checked.
		if (!StringUtils.isValid(province) || !StringUtils.isValid(city)) {
			ToastUtils.showToast(this, "请选择所在地区");
			return;
		}
		if (!StringUtils.isValid(place)) {
			ToastUtils.showToast(this, "请输入详细地址");
			return;
		}
		if (app.getNetworkMng().isNetworkAvailable()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("province", province);
			params.put("city", city);
			params.put("county", county);
			params.put("place", place);
			// The dialog opens once validation and the network check pass and before the add or
			// update branch is chosen, so both branches share it.
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			if (isUpdate) {
				// Update sends the same fields plus addressId, so its body is the add body with
				// one more key.
				params.put("addressId", address.getAddressId());
				AddressUpdateRequest request = new AddressUpdateRequest(this, Request.Method.POST,
						URL_HOST + "/Cargo/App/addressUpdate", new JSONObject(params),
						new AddressUpdateListener(this), new AddressUpdateErrorListener(this));
				requestQueue.add(request);
			} else {
				AddressAddRequest request = new AddressAddRequest(this, Request.Method.POST,
						URL_HOST + "/Cargo/App/addressAdd", new JSONObject(params),
						new AddressAddListener(this), new AddressAddErrorListener(this));
				requestQueue.add(request);
			}
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 删除地址（仅修改模式）
	 */
	private void deleteAddress() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			Map<String, String> params = new HashMap<String, String>();
			// address is non-null here because the delete button is visible only in edit mode,
			// where onCreate loaded it.
			params.put("addressId", address.getAddressId());
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			AddressDeleteRequest request = new AddressDeleteRequest(this, Request.Method.POST,
					URL_HOST + "/Cargo/App/addressDelete", new JSONObject(params),
					new AddressDeleteListener(this), new AddressDeleteErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled pick, or a result for another request code, leaves the previous area in
		// place.
		if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
			// CitiesActivity 返回 sheng/shi/xian
			province = intent.getStringExtra("sheng");
			city = intent.getStringExtra("shi");
			county = intent.getStringExtra("xian");
			areaText.setText(province + " " + city + " " + county);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.address_text_area:
			startActivityForResult(new Intent(this, CitiesActivity.class), REQUEST_CITY);
			break;
		case R.id.address_btn_save:
			saveAddress();
			break;
		case R.id.address_btn_delete:
			deleteAddress();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_addressmanager);
		// isUpdate and address are set before initViews because initViews reads both to choose the
		// title, prefill the fields and show or hide delete.
		isUpdate = "update".equals(getIntent().getStringExtra("address_flag"));
		if (isUpdate) {
			address = (Address) getIntent().getSerializableExtra("address");
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling first means Volley delivers no listener callback after this point, since
		// progressDialog is set to null just below.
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
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
