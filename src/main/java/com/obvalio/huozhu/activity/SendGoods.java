/*
 * Lets a shipper publish a cargo listing. Sender and receiver addresses are picked in AddressList
 * and come back through onActivityResult, and the three spinners write their choices into fields
 * through onItemSelected. The finish button runs submitGoods, which checks the form in a fixed
 * order and stops with a toast at the first failure. Once the form passes, it posts the form as
 * JSON with Volley and keeps the parties' names and phones in the "FirstConfig" preferences for
 * the next visit. onDestroy cancels pending requests and closes the loading dialog, so no reply
 * reaches the finished screen.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.entity.Goods;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 发货管理界面
 * 	
 */
public class SendGoods extends BaseActivity implements View.OnClickListener,
												AdapterView.OnItemSelectedListener{
	
	/** 发货起始地址 省 */
	private String sndProvince;
	/** 发货起始地址 市 */
	private String sndCity;
	/** 发货起始地址 区/县 */
	private String sndCounty;
	/** 发货详细地址 */
	private String sndPlace;
	/** 收货起始地址 省 */
	private String rcvProvince;
	/** 收货起始地址 市 */
	private String rcvCity;
	/** 收货起始地址 区/县 */
	private String rcvCounty;
	/** 收货详细地址 */
	private String rcvPlace;
	
	/** 偏好设置 */
	private SharedPreferences preferences;
	/** 偏好设置编辑 */
	private SharedPreferences.Editor preferencesEditor;
	/** 网络请求队列 */
	private RequestQueue requestQueue;
	/** 加载框 */
	ProgressDialog progressDialog;
	/** 全局控制变量 */
	App app;
	/** 标题左边按钮 */
	private ImageButton titleLeftButton;
	/** 抬头显示文本 */
	private TextView titleText;
	/** 抬头右边 */
	private TextView rightText;
	/** 发货详细地址 */
	private TextView sendDetailText;
	/** 收货详细地址 */
	private TextView receiveDetailText;
	/** 发货列表 */
	private ImageView sendDetailListIcon;
	/** 收货列表 */
	private ImageView receiveDetailListIcon;
	/** 发货人 */
	private TextView sendPersonText;
	/** 发货人联系电话 */
	private TextView sendNumberText;
	/** 收货人 */
	private EditText receivePersonEdit;
	/** 收货人联系电话 */
	private EditText receiveNumberEdit;
	/** 货物长度 */
	private EditText lengthEdit;
	/** 货物宽度 */
	private EditText widthEdit;
	/** 货物重量 */
	private EditText weightEdit;
	/** 货物数量 */
	private EditText numberEdit;
	/** 参考运价 */
	private EditText referPriceEdit;
	/** 选择货物类型下拉列表 */
	private Spinner goodsTypeSpinner;
	/** 选择货物有效时间下拉列表 */
	private Spinner timeSpinner;
	/** 选择车辆需求下拉列表 */
	private Spinner carSpinner;
	/** 完成按钮 */
	private Button finishButton;
	/** 车辆类型 */
	private String[] carTypes;
	/** 货物有效时间 */
	private String useTimeCode = "";
	/** 车辆需求 */
	private String truckNeed = "";
	/** 货物类型 */
	private String cargoKind = "";
	/** 货物类型 */
	private String[] goodsTypes;
	/** 货物有效时间 */
	private String[] goodsTimes;
	
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		// Registers this activity with ActivityStack before any view setup.
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		// Each visit to this screen gets its own Volley queue, and onDestroy cancels and stops it.
		requestQueue = Volley.newRequestQueue(this);
		progressDialog=new ProgressDialog(this,R.style.loading_dialog);
		progressDialog.setIndeterminate(true);// 循环滚动
		progressDialog.setCancelable(false);// 不可以用“返回键”取消
		
		titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("发布货源");
		rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("查询已发");
		rightText.setOnClickListener(this);
		
		sendDetailText = (TextView) findViewById(R.id.goods_text_send_detail);
		sendDetailText.setOnClickListener(this);
		sendDetailListIcon = (ImageView) findViewById(R.id.goods_send_detail_list);
		sendDetailListIcon.setOnClickListener(this);
		
		receiveDetailText = (TextView) findViewById(R.id.goods_text_receive_detail);
		receiveDetailText.setOnClickListener(this);
		receiveDetailListIcon = (ImageView) findViewById(R.id.goods_receive_detail_list);
		receiveDetailListIcon.setOnClickListener(this);
		
		sendPersonText = (TextView) findViewById(R.id.goods_send_person);
		sendNumberText = (TextView) findViewById(R.id.goods_send_number);
		receivePersonEdit = (EditText) findViewById(R.id.goods_receive_person);
		receiveNumberEdit = (EditText) findViewById(R.id.goods_receive_number);
		sendPersonText.setText(UserSession.getInstance().getSenderName());
		sendNumberText.setText(UserSession.getInstance().getSenderPhone());
		// Pre-fills the receiver from the last values stored in submitGoods. These fall back to ""
		// on first use. The sender fields come from the session (name and phone).
		receivePersonEdit.setText(preferences.getString("receive_person", ""));
		receiveNumberEdit.setText(preferences.getString("receive_number", ""));
		
		lengthEdit = (EditText) findViewById(R.id.goods_edit_long);
		widthEdit = (EditText) findViewById(R.id.goods_edit_width);
		weightEdit = (EditText) findViewById(R.id.goods_edit_weight);
		numberEdit = (EditText) findViewById(R.id.goods_edit_number);
		
		referPriceEdit = (EditText) findViewById(R.id.goods_edit_charge);
		
		goodsTypeSpinner = (Spinner) findViewById(R.id.goods_spinner_type);
		// The adapters show the arrays that onCreate loaded, so a spinner position is also an
		// index into goodsTypes, goodsTimes or carTypes, and onItemSelected relies on that.
		ArrayAdapter<String> goodsTypeAdapter = new ArrayAdapter<String>(this,R.layout.myspinner, goodsTypes);
		goodsTypeAdapter.setDropDownViewResource(R.layout.myspinnerlist);
		goodsTypeSpinner.setAdapter(goodsTypeAdapter);
		goodsTypeSpinner.setOnItemSelectedListener(this);
		
		timeSpinner = (Spinner) findViewById(R.id.goods_spinner_time);
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.myspinner,goodsTimes);
		timeAdapter.setDropDownViewResource(R.layout.myspinnerlist);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setOnItemSelectedListener(this);
		
		carSpinner = (Spinner) findViewById(R.id.goods_spinner_car);
		ArrayAdapter<String> carAdapter = new ArrayAdapter<String>(this,R.layout.myspinner, carTypes);
		carAdapter.setDropDownViewResource(R.layout.myspinnerlist);
		carSpinner.setAdapter(carAdapter);
		carSpinner.setOnItemSelectedListener(this);
		finishButton = (Button) findViewById(R.id.goods_button_finish);
		finishButton.setOnClickListener(this);
	}
	
	/**
	 * 提交货物信息
	 */
	private void submitGoods(){
		// Reads every input first. The checks below then follow screen order, and any failure
		// returns before anything is saved or sent.
		String sendPerson = sendPersonText.getText().toString();
		String sendNumber = sendNumberText.getText().toString();
		String receivePerson = receivePersonEdit.getText().toString();
		String receiveNumber = receiveNumberEdit.getText().toString();
		String length = lengthEdit.getText().toString();
		String width = widthEdit.getText().toString();
		String weight = weightEdit.getText().toString();
		String num = numberEdit.getText().toString();
		String referPrice = referPriceEdit.getText().toString();
		
		// sndPlace and rcvPlace are set only in onActivityResult, so these checks pass only after
		// an address has been picked for each side; the text shown in sendDetailText is not read.
		if (!StringUtils.isValid(sndPlace)) {
			ToastUtils.showToast(SendGoods.this, "请输入发货详细地址");
			return;
		} else if (!StringUtils.isValid(rcvPlace)) {
			ToastUtils.showToast(SendGoods.this, "请输入收货详细地址");
			return;
		}  else if (!StringUtils.isValid(sendPerson)) {
			ToastUtils.showToast(SendGoods.this, "请输入发货人名字");
			return;
		}  else if (!StringUtils.isValid(sendNumber)) {
			ToastUtils.showToast(SendGoods.this, "请输入发货人联系电话");
			return;
		} else {
			// Needs exactly 11 digits that begin with one of the listed prefixes. For example,
			// 13812345678 matches, 12812345678 fails on the prefix and 1381234567 fails on length.
			// The sender phone comes from the session but is still checked here.
			Pattern pattern = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$");
			Matcher matcher = pattern.matcher(sendNumber);
			if (!matcher.matches()) {
				Toast.makeText(SendGoods.this, "请填写正确的发货人联系电话", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (!StringUtils.isValid(receivePerson)) {
			ToastUtils.showToast(SendGoods.this, "请输入收货人名字");
			return;
		}  else if (!StringUtils.isValid(receiveNumber)) {
			ToastUtils.showToast(SendGoods.this, "请输入收货人联系电话");
			return;
		} else {
			Pattern pattern = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$");
			Matcher matcher = pattern.matcher(receiveNumber);
			if (!matcher.matches()) {
				Toast.makeText(SendGoods.this, "请填写正确的收货人联系电话", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (!StringUtils.isValid(length)) {
			ToastUtils.showToast(SendGoods.this, "请输入货物长度");
			return;
		}
		// Width and count are optional and are sent as "0" when empty, while length, weight and
		// price are required.
		if (!StringUtils.isValid(width)) {
			width = "0";
		} 
		if (!StringUtils.isValid(weight)) {
			ToastUtils.showToast(SendGoods.this, "请输入货物重量");
			return;
		} else {
			// Weights up to 9999 pass and 9999.5 is rejected, so the upper bound is below the
			// 10000 in the message. A lone "." is no number and gets the same message.
			if (!weight.matches(".*\\d.*") || Float.parseFloat(weight) > 9999) {
				ToastUtils.showToast(SendGoods.this, "请输入货物重量在0到10000之间");
				return;
			}
		}
		if (!StringUtils.isValid(num)) {
			num = "0";
		} 
		if (!StringUtils.isValid(referPrice)) {
			ToastUtils.showToast(SendGoods.this, "请输入参考运价");
			return;
		}
		
		// truckNeed is set only by a car spinner selection, as the position plus one, so the third
		// car type is sent as "3". An empty value means no selection was reported.
		if (!StringUtils.isValid(truckNeed) || truckNeed.equals("请选择")) {
			ToastUtils.showToast(SendGoods.this, "请选择车辆需求");
			return;
		}
		
		// cargoKind holds the chosen label itself, so the placeholder entry "请选择" is rejected by
		// its text.
		if (!StringUtils.isValid(cargoKind) || cargoKind.equals("请选择")) {
			ToastUtils.showToast(SendGoods.this, "请选择货物类型");
			return;
		}
		if (!StringUtils.isValid(useTimeCode)) {
			ToastUtils.showToast(SendGoods.this, "请选择货物有效时间");
			return;
		}
		// With no network only a toast appears: the typed values stay on screen and nothing is
		// stored.
		if (app.getNetworkMng().isNetworkAvailable()) {
			
			Map<String, String> params = new HashMap<String, String>();
			// cInfo mirrors params for the response listener. Its useTime and expiry hold the
			// readable label from goodsTimes, while params sends the numeric code.
			final Goods cInfo = new Goods();
			cInfo.setSndProvince(sndProvince);
			cInfo.setSndCity(sndCity);
			cInfo.setSndCounty(sndCounty);
			cInfo.setSndPlace(sndPlace);
			cInfo.setSndPerson(sendPerson);
			cInfo.setCellPhone(sendNumber);
			cInfo.setRcvProvince(rcvProvince);
			cInfo.setRcvCity(rcvCity);
			cInfo.setRcvCounty(rcvCounty);
			cInfo.setRcvPlace(rcvPlace);
			cInfo.setRcvPerson(receivePerson);
			cInfo.setRcvPhone(receiveNumber);
			cInfo.setCargoKind(cargoKind);
			cInfo.setLength(length);
			cInfo.setWidth(width);
			cInfo.setWeight(weight);
			cInfo.setNum(num);
			cInfo.setTruckNeed(truckNeed);
			cInfo.setReferPrice(referPrice);
			// 有效时间代码从 2 开始编号
			cInfo.setUseTime(goodsTimes[Integer.parseInt(useTimeCode) - 2]);
			cInfo.setExpireDate(goodsTimes[Integer.parseInt(useTimeCode) - 2] + "后到期");
			
			params.put("sndProvince", sndProvince);
			params.put("sndCity", sndCity);
			params.put("sndCounty", sndCounty);
			params.put("sndPlace", sndPlace);
			params.put("sndPerson", sendPerson);
			params.put("cellPhone", sendNumber);
			params.put("rcvProvince", rcvProvince);
			params.put("rcvCity", rcvCity);
			params.put("rcvCounty", rcvCounty);
			params.put("rcvPlace", rcvPlace);
			params.put("rcvPerson", receivePerson);
			params.put("rcvPhone", receiveNumber);
			params.put("cargoKind", cargoKind);
			params.put("length", length);
			params.put("width", width);
			params.put("weight", weight);
			params.put("num", num);
			params.put("truckNeed", truckNeed);
			params.put("referPrice", referPrice);
			params.put("useTime", useTimeCode);
			
			// Every value in the map is a String, so numbers such as weight and price go out as
			// JSON strings.
			final JSONObject jsonRequest = new JSONObject(params);
			
			// Written only after validation passes and the network is up. commit writes
			// synchronously before the request starts, so the receiver prefill in initViews sees
			// these values next time even if the upload then fails.
			preferencesEditor.putString("send_person", sendPerson);
			preferencesEditor.putString("send_number", sendNumber);
			preferencesEditor.putString("receive_person", receivePerson);
			preferencesEditor.putString("receive_number", receiveNumber);
			preferencesEditor.commit();
			
			progressDialog.show();
			// Set after show() so this layout replaces the one the dialog builds when it is first
			// shown.
			progressDialog.setContentView(R.layout.d_progressbar);
			// The response listener gets cInfo and the error listener gets only the activity; this
			// method does not hide the dialog itself.
			SendGoodsRequest jsonObjRequest =  new SendGoodsRequest(SendGoods.this, Request.Method.POST, "http://203.0.113.10:28080/Freight/App/cargoAdd", jsonRequest, new SendGoodsResponseListener(SendGoods.this,cInfo), new SendGoodsErrorListener(SendGoods.this));
			requestQueue.add(jsonObjRequest);
		} else {
			Toast.makeText(SendGoods.this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	
		// 10003 and 10004 are the codes onClick uses for the sender and receiver pickers, so each
		// result fills only its own side. A cancelled picker leaves the earlier address as it was.
		switch (requestCode) {
		case 10003:
			if (resultCode == RESULT_OK) {
				Bundle bundleSend = intent.getExtras();
				sndProvince = bundleSend.getString("sheng");
				sndCity = bundleSend.getString("shi");
				sndCounty = bundleSend.getString("xian");
				sndPlace = bundleSend.getString("place");
				// Displayed as province, a space, city and county joined together, a space, then
				// the detail place.
				sendDetailText.setText(sndProvince + " " +  sndCity + sndCounty + " " + sndPlace);
			}
			break;
		case 10004:
			if (resultCode == RESULT_OK) {
				Bundle bundleReceive = intent.getExtras();
				rcvProvince = bundleReceive.getString("sheng");
				rcvCity = bundleReceive.getString("shi");
				rcvCounty = bundleReceive.getString("xian");
				rcvPlace = bundleReceive.getString("place");
				receiveDetailText.setText(rcvProvince + " " +  rcvCity + rcvCounty + " " + rcvPlace);
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The text and the icon of each address row open the same AddressList with the same
		// request code, so both end in the same onActivityResult branch.
		switch (v.getId()) {
		case R.id.goods_text_send_detail://发货详情
			Intent intentSend = new Intent(SendGoods.this, AddressList.class);
			startActivityForResult(intentSend, 10003);
		    break;
		case R.id.goods_send_detail_list://发货列表
			Intent intentListSend = new Intent(SendGoods.this, AddressList.class);
			startActivityForResult(intentListSend, 10003);
			break;
		case R.id.goods_text_receive_detail://收货详情
			Intent intentReceive = new Intent(SendGoods.this, AddressList.class);
			startActivityForResult(intentReceive, 10004);
			break;
		case R.id.goods_receive_detail_list://收货列表
			Intent intentListReceive = new Intent(SendGoods.this, AddressList.class);
			startActivityForResult(intentListReceive, 10004);
			break;
		case R.id.goods_button_finish://发布完毕
			submitGoods();
			break;
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.tv_right:
			// Opens the list of published goods with index "unchecked", keeping this form
			// underneath it.
			Intent intent = new Intent(SendGoods.this,GoodsList.class);
			intent.putExtra("index", "unchecked");
			startActivity(intent);
			break;
		}
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sendgoods);
		// Preferences and the three arrays must be ready before initViews, which fills the
		// receiver fields from preferences and builds the spinner adapters from the arrays.
		preferences = getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		goodsTypes = getResources().getStringArray(R.array.goods_type);
		carTypes = getResources().getStringArray(R.array.car_type);
		goodsTimes = getResources().getStringArray(R.array.goods_time);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every queued or running request so no listener reaches this finished activity,
		// then stops the queue.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		// A dialog still showing is dismissed before the activity's window goes away, and the
		// field is cleared afterwards.
		if (progressDialog != null ) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The parent's id tells the three spinners apart, and each keeps a different form of the
		// position: the label for goods type, position + 1 for the car, and position + 2 for the
		// time, so position 0 gives "2".
		switch (parent.getId()) {
		case R.id.goods_spinner_type:
			cargoKind = goodsTypes[position];
			break;
		case R.id.goods_spinner_car:
			truckNeed = (position + 1) + "";
			break;
		case R.id.goods_spinner_time:
			useTimeCode = (position + 2) + "";
			break;
		}
	}

	/**
	 * Nothing to reset here: the fields keep their last selection.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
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
		
		// finish() runs first, then the default handling still applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
