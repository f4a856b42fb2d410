/*
 * Shows the details of one waybill and lets the user act on it: give it up, refuse a give-up,
 * reject it, submit it, or open the map, evaluation and picture screens. onCreate reads the
 * waybill id from the intent, initViews binds the views and creates the shared Volley queue and
 * progress dialog, and then loadOrderInfo posts that id. showOrderInfo and every action handler
 * read the orderInfo field, which this class never assigns, so they depend on a load having filled
 * it. Every request goes through one queue, which onDestroy cancels and stops.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.OrderInfo;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetail extends BaseActivity implements View.OnClickListener {
	Button giveUpButton;
	TextView submitTimeText;
	TextView submitLabel;
	TextView giveUpTimeText;
	TextView giveUpLabel;
	TextView getTimeText;
	TextView getLabel;
	TextView timeText;
	TextView timeLabel;
	TextView signTimeText;
	TextView signLabel;
	TextView endTimeText;
	TextView endLabel;
	TextView applyText;
	LinearLayout timeLayout;
	LinearLayout getLayout;
	LinearLayout submitLayout;
	LinearLayout giveUpInfoLayout;
	LinearLayout signLayout;
	TextView carTypeText;
	LinearLayout endLayout;
	private LinearLayout waybillLayout;
	LinearLayout payLayout;
	private TextView settleText;
	private TextView settleStyleText;
	private TextView paySideText;
	ImageView qdImage;
	LinearLayout qdImageLayout;
	private Button finishButton;
	private Button refreshButton;
	private Button refuseOrderButton;
	Button refuseGiveUpButton;
	LinearLayout giveUpLayout;
	LinearLayout finishOrderLayout;
	LinearLayout carNeedsLayout;
	LinearLayout carLayout;
	TextView carNumberText;
	TextView driverText;
	TextView driverPhoneText;
	TextView ownerText;
	TextView ownerPhoneText;
	TextView gpsText;
	LinearLayout serviceLayout;
	/**
	 * Loaded from a resource array in onCreate and indexed by the truck-need code minus one in
	 * showOrderInfo.
	 */
	String[] carTypes;
	/**
	 * Taken from the intent extra "id"; it is sent as waybillId by loadOrderInfo and passed on to
	 * the map screen.
	 */
	String orderId;
	App app;
	private RequestQueue requestQueue;
	ProgressDialog progressDialog;
	/**
	 * Never assigned in this class, yet showOrderInfo, postGiveUp, rejectOrder, submitOrder and
	 * several onClick cases dereference it, so they need a completed load first.
	 */
	OrderInfo orderInfo;
	private LinearLayout noDataLayout;
	private LinearLayout contentLayout;
	private ImageButton backButton;
	private TextView titleText;
	private TextView orderNumberText;
	private TextView sendAddressText;
	private TextView receiveAddressText;
	private TextView cargoKindText;
	private TextView lengthText;
	private TextView widthText;
	private TextView weightText;
	private TextView chargeText;
	private TextView valueText;
	private TextView sendPhoneText;
	private TextView receivePhoneText;
	private TextView sendPersonText;
	private TextView receivePersonText;
	/**
	 * Posts the given state together with the waybill id. The same state string is also handed to
	 * the success listener, and callers pass "2" (direct give-up) or "3" (refuse a give-up).
	 * Unlike loadOrderInfo, it shows no progress dialog; without a network it only shows a toast.
	 */
	final void postGiveUp(String state) {
		if (app.getNetworkMng().isConnected() == true) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("state", state);
			params.put("waybillId", orderInfo.getWaybillId());
			JSONObject jsonRequest = new JSONObject(params);
			OrderDetailAbandonRequest request = new OrderDetailAbandonRequest(
					this, Method.POST, "http://203.0.113.10:28080/Freight/App/giveUpWaybill", jsonRequest,
					new OrderDetailAbandonListener(this, state), new OrderDetailAbandonErrorListener(this));
			requestQueue.add(request);

		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}
	private void loadOrderInfo() {
		if (app.getNetworkMng().isConnected() == true) {
			// The custom layout is set after show() because ProgressDialog builds its own content
			// the first time it is shown, which would replace a view set earlier.
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			Map<String, String> params = new HashMap<String, String>();
			params.put("waybillId", orderId);
			JSONObject jsonRequest = new JSONObject(params);
			OrderDetailLoadRequest request = new OrderDetailLoadRequest(this,
					Method.POST, "http://203.0.113.10:28080/Freight/App/cargoWaybillInfo", jsonRequest,
					new OrderDetailListener(this), new OrderDetailLoadErrorListener(
							this));
			requestQueue.add(request);
		} else {
			// Offline, the no-data panel is shown instead; its refresh button calls this method
			// again.
			showNoData();
		}
	}
	final void showOrderInfo() {
		orderNumberText.setText(orderInfo.getWaybillId());
		// Province, city, county and place are joined with no separator.
		sendAddressText.setText(orderInfo.getSndProvince()
				+ orderInfo.getSndCity() + orderInfo.getSndCounty()
				+ orderInfo.getSndPlace());
		receiveAddressText.setText(orderInfo.getRcvProvince()
				+ orderInfo.getRcvCity() + orderInfo.getRcvCounty()
				+ orderInfo.getRcvPlace());
		cargoKindText.setText(orderInfo.getCargoKind());
		// The length always gets the metre suffix, but the width below is only set when
		// StringUtils accepts it, so otherwise it keeps its layout text.
		lengthText.setText(orderInfo.getLength() + "米");
		if (StringUtils.isValid(orderInfo.getWidth())) {
			widthText.setText(orderInfo.getWidth() + "米");
		}
		weightText.setText(orderInfo.getTrueWeight() + "吨");
		chargeText.setText(orderInfo.getPrice());
		valueText.setText(orderInfo.getPayable());
		settleText.setText(orderInfo.getIsClearing());
		// Pay type "0" shows the offline-settlement label and "1" the online one; any other value
		// leaves the field unchanged.
		if (StringUtils.isValid(orderInfo.getPayType())) {
			if (orderInfo.getPayType().equals("0")) {
				settleStyleText.setText("线下结算");
			} else if (orderInfo.getPayType().equals("1")) {
				settleStyleText.setText("线上结算");
			}
		}
		paySideText.setText(orderInfo.getPaySide());
		sendPhoneText.setText(orderInfo.getCellPhone());
		receivePhoneText.setText(orderInfo.getRcvPhone());
		sendPersonText.setText(orderInfo.getSndPerson());
		receivePersonText.setText(orderInfo.getRcvPerson());
		// The raw truck-need code is set first so that something is shown when the lookup below
		// fails.
		carTypeText.setText(orderInfo.getTruckNeed());
		try {
			// The codes are 1-based: a code of "3" reads carTypes[2]. If the code is not a number
			// or falls outside the array, the exception is swallowed and the raw code stays
			// visible.
			int carneeds = Integer.parseInt(orderInfo.getTruckNeed()) - 1;
			carTypeText.setText(carTypes[carneeds]);
		} catch (Exception e) {

		}
		carNumberText.setText(orderInfo.getTruckNo());
		driverText.setText(orderInfo.getDriver());
		driverPhoneText.setText(orderInfo.getCellPhoneD());
		ownerText.setText(orderInfo.getName());
		ownerPhoneText.setText(orderInfo.getCellPhoneO());
		timeText.setText(orderInfo.getTime());
		getTimeText.setText(orderInfo.getGetTime());
		giveUpTimeText.setText(orderInfo.getGiveupTime());
		submitTimeText.setText(orderInfo.getSubmitTime());
		signTimeText.setText(orderInfo.getSignTime());
		endTimeText.setText(orderInfo.getEndTime());
	}
	/**
	 * Hides the detail content and shows the panel with the refresh button.
	 */
	final void showNoData() {
		noDataLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}
	/**
	 * Must run after setContentView, because every view is looked up by id. It also registers the
	 * activity with ActivityStack and creates the queue and the non-cancelable progress dialog
	 * used by all requests.
	 */
	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.waitcheck_ll_content);
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("订单详情");
		orderNumberText = (TextView) findViewById(R.id.order_text_number);
		sendAddressText = (TextView) findViewById(R.id.order_text_send_address);
		receiveAddressText = (TextView) findViewById(R.id.order_text_receive_address);
		cargoKindText = (TextView) findViewById(R.id.order_text_type);
		lengthText = (TextView) findViewById(R.id.order_text_length);
		widthText = (TextView) findViewById(R.id.order_text_width);
		weightText = (TextView) findViewById(R.id.order_text_weight);
		chargeText = (TextView) findViewById(R.id.order_text_charge);
		valueText = (TextView) findViewById(R.id.order_text_value);
		applyText = (TextView) findViewById(R.id.order_text_apply);
		giveUpButton = (Button) findViewById(R.id.order_btn_giveup);
		giveUpButton.setOnClickListener(this);
		refuseGiveUpButton = (Button) findViewById(R.id.order_btn_refuse_giveup);
		refuseGiveUpButton.setOnClickListener(this);
		giveUpLayout = (LinearLayout) findViewById(R.id.ll_giveup);
		sendPhoneText = (TextView) findViewById(R.id.order_text_send_number);
		receivePhoneText = (TextView) findViewById(R.id.order_text_receive_number);
		sendPersonText = (TextView) findViewById(R.id.order_text_send_person);
		receivePersonText = (TextView) findViewById(R.id.order_text_receive_person);
		payLayout = (LinearLayout) findViewById(R.id.ll_pay);
		settleText = (TextView) findViewById(R.id.order_text_settle);
		settleStyleText = (TextView) findViewById(R.id.order_text_settle_style);
		paySideText = (TextView) findViewById(R.id.order_text_pay);
		carLayout = (LinearLayout) findViewById(R.id.ll_order_car);
		carNumberText = (TextView) findViewById(R.id.order_text_car_number);
		driverText = (TextView) findViewById(R.id.order_text_driver);
		driverPhoneText = (TextView) findViewById(R.id.order_text_driver_number);
		ownerText = (TextView) findViewById(R.id.order_text_owner);
		ownerPhoneText = (TextView) findViewById(R.id.order_text_owner_number);
		gpsText = (TextView) findViewById(R.id.order_text_gps);
		gpsText.setOnClickListener(this);
		serviceLayout = (LinearLayout) findViewById(R.id.ll_order_service);
		serviceLayout.setOnClickListener(this);
		carTypeText = (TextView) findViewById(R.id.order_text_car_typ);
		carNeedsLayout = (LinearLayout) findViewById(R.id.ll_goods_carneeds);
		waybillLayout = (LinearLayout) findViewById(R.id.ll_order_yundan);
		submitTimeText = (TextView) findViewById(R.id.order_tv_chtime);
		submitLabel = (TextView) findViewById(R.id.order_tv_ch);
		giveUpTimeText = (TextView) findViewById(R.id.order_tv_gbtime);
		giveUpLabel = (TextView) findViewById(R.id.order_tv_gb);
		getTimeText = (TextView) findViewById(R.id.order_tv_qdtime);
		getLabel = (TextView) findViewById(R.id.order_tv_qd);
		timeText = (TextView) findViewById(R.id.order_tv_fbtime);
		timeLabel = (TextView) findViewById(R.id.order_tv_fb);
		signTimeText = (TextView) findViewById(R.id.order_tv_xhtime);
		signLabel = (TextView) findViewById(R.id.order_tv_xh);
		endTimeText = (TextView) findViewById(R.id.order_tv_finishtime);
		endLabel = (TextView) findViewById(R.id.order_tv_finish);
		submitTimeText = (TextView) findViewById(R.id.order_tv_chtime);
		timeLayout = (LinearLayout) findViewById(R.id.ll_fb);
		getLayout = (LinearLayout) findViewById(R.id.ll_qd);
		submitLayout = (LinearLayout) findViewById(R.id.ll_ch);
		giveUpInfoLayout = (LinearLayout) findViewById(R.id.ll_gb);
		signLayout = (LinearLayout) findViewById(R.id.ll_xh);
		endLayout = (LinearLayout) findViewById(R.id.ll_finish);
		qdImageLayout = (LinearLayout) findViewById(R.id.ll_image_qd);
		qdImage = (ImageView) findViewById(R.id.order_image_qd);

		qdImage.setOnClickListener(this);
		finishOrderLayout = (LinearLayout) findViewById(R.id.ll_finish_order);
		finishButton = (Button) findViewById(R.id.order_btn_finish);
		finishButton.setOnClickListener(this);
		refuseOrderButton = (Button) findViewById(R.id.order_btn_refuse_order);
		refuseOrderButton.setOnClickListener(this);
	}
	/**
	 * Same pattern as submitOrder: posts only the waybill id and shows a toast when there is no
	 * network.
	 */
	private void rejectOrder() {
		if (app.getNetworkMng().isConnected() == true) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("waybillId", orderInfo.getWaybillId());
			JSONObject jsonRequest = new JSONObject(params);
			OrderDetailRefuseRequest request = new OrderDetailRefuseRequest(
					this, Method.POST, "http://203.0.113.10:28080/Freight/App/cargoReject", jsonRequest,
					new OrderDetailRefuseListener(this), new OrderDetailRefuseErrorListener(
							this));
			requestQueue.add(request);

		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * Posts the waybill id to the submit endpoint; the result is handled by the confirm listener
	 * pair.
	 */
	private void submitOrder() {
		if (app.getNetworkMng().isConnected() == true) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("waybillId", orderInfo.getWaybillId());
			JSONObject jsonRequest = new JSONObject(params);
			OrderDetailConfirmRequest request = new OrderDetailConfirmRequest(this,
					Method.POST, "http://203.0.113.10:28080/Freight/App/cargoSubmit", jsonRequest,
					new OrderDetailConfirmListener(this),
					new OrderDetailConfirmErrorListener(this));
			requestQueue.add(request);

		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * Asks for confirmation before a give-up, because the message warns that points will be
	 * deducted. The dialog is sized to 80% of the display width, e.g. 864 px on a 1080 px display.
	 * Both listeners receive the dialog so they can close it.
	 */
	private void showGiveUpDialog() {
		Display display = getWindowManager().getDefaultDisplay();
		final Dialog dialog = new Dialog(this, R.style.exit_dialog);
		LayoutInflater factory = getLayoutInflater();
		View v = factory.inflate(R.layout.d_exit, null);
		TextView txt1 = (TextView) v.findViewById(R.id.txt_one);
		TextView txt2 = (TextView) v.findViewById(R.id.txt_two);
		// The view with id btn_sure is the one labelled and wired as cancel, and btn_cancle is
		// labelled and wired as confirm.
		Button btnCancle = (Button) v.findViewById(R.id.btn_sure);
		btnCancle.setText("取消");
		btnCancle.setOnClickListener(new GiveUpCancelClickListener(this, dialog));
		Button btnSure = (Button) v.findViewById(R.id.btn_cancle);
		btnSure.setText("确认");
		btnSure.setOnClickListener(new ConfirmClickListener(this, dialog));
		txt1.setText("确定放弃这笔订单?");
		txt2.setTextColor(this.getResources().getColor(R.color.cheng));
		txt2.setTextSize(16);
		txt2.setText("放弃订单会扣除50积分，确认要放弃吗？");
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = (int) (display.getWidth() * 0.80);
		dialogWindow.setAttributes(layoutParams);
		// Touching outside the dialog dismisses it without posting anything.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			loadOrderInfo();
			break;
		case R.id.order_btn_refuse_giveup:
			// Refusing a give-up posts state "3".
			postGiveUp("3");
			break;
		case R.id.order_btn_giveup:// 申请放弃
			// An auxiliary value of "0" first asks for confirmation in a dialog, "1" posts state
			// "2" at once, and any other value does nothing.
			if (orderInfo.getAuxiliary().equals("0")) {
				showGiveUpDialog();
			} else if (orderInfo.getAuxiliary().equals("1")) {
				postGiveUp("2");
			}
			break;
		case R.id.order_text_gps:
			Intent gps = new Intent(this, CarMap.class);
			// The map screen receives only the id string, while the evaluation screen below
			// receives the whole serialized orderInfo.
			gps.putExtra("id", orderId);
			startActivity(gps);
			break;
		case R.id.ll_order_service:
			Intent intent = new Intent(this, CarEvaluate.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", orderInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.order_image_qd:
			Intent picIntent = new Intent(this, ShowPic.class);
			// The picture address is the download base with the order's getQsd value appended.
			picIntent.putExtra("path",
					"http://203.0.113.10:28080/Freight/App/picDown/"
							+ orderInfo.getQsd());
			startActivity(picIntent);
			break;
		case R.id.order_btn_refuse_order:
			rejectOrder();
			break;
		case R.id.order_btn_finish:
			submitOrder();
			break;
		case R.id.btn_title_left:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_orderdetail);
		// carTypes is loaded before any load starts, so that showOrderInfo can always index it.
		carTypes = getResources().getStringArray(R.array.car_type);
		// getStringExtra returns null when the extra is absent, and that null would then be sent
		// as the waybillId.
		orderId = getIntent().getStringExtra("id");
		initViews();
		loadOrderInfo();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling every pending request (the filter accepts all of them) keeps Volley from
		// delivering responses to listeners after the activity is gone; stop() then halts the
		// queue's dispatchers.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first and then released.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity explicitly, and the event still goes to the superclass
		// afterwards.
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
