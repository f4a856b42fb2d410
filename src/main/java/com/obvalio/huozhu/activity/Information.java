/*
 * Shows and edits a cargo owner's profile. On creation loadInfo posts a request for the owner's
 * data; when offline it shows the no-data layout instead. initViews wires the views, fillInfo
 * copies the info field into them, and lockFields greys most fields out. Tapping either picture
 * sets pickTarget and opens a camera/gallery menu, and onActivityResult uses pickTarget to fill
 * that slot's name, path and ready flag. submit checks the fields in a fixed order and posts them
 * as JSON, sharing the request queue and progress dialog made by loadInfo; onDestroy cancels every
 * pending request.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.entity.Info;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.BottomDialog;
import com.obvalio.huozhu.utils.ImageDownloader;
import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One onClick serves every button and image in the layout and in the picture menu, and the
 * item-selected callback serves the company-property spinner.
 */
public class Information extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {


	EditText nameEdit; // 用户名

	EditText companyEdit; // 单位全称

	EditText addressEdit; // 详细地址

	EditText senderEdit; // 发货人姓名

	EditText cellPhoneEdit; // 手机号码

	EditText telEdit; // 固定电话

	Spinner propertySpinner; // 公司属性spinner

	ImageView companyImage; // 营业执照图片

	ImageView cardImage; // 身份证正面图片

	Button submitButton; // 提交按钮

	Button callButton; // 呼叫

	LinearLayout infoLayout; // 个人信息布局

	LinearLayout noDataLayout; // 暂无数据布局

	String companyProperties[]; // 公司属性数组

	/**
	 * Starts as the first array entry in initViews, is replaced by onItemSelected, and submit
	 * sends it as comKind.
	 */
	String companyProperty;

	ArrayAdapter<String> propertyAdapter;

	/**
	 * Kept so showTypeDialog can tell whether a dialog is already on screen.
	 */
	Dialog typeDialog;
	/**
	 * fillInfo reads every field from this object, so it has to be assigned before fillInfo is
	 * called.
	 */
	Info info;

	App app;
	/**
	 * Shared by the load and submit requests; onDestroy cancels and stops it.
	 */
	private RequestQueue requestQueue;

	/**
	 * submit shows whichever dialog loadInfo created last, so it relies on loadInfo having run,
	 * which onCreate ensures.
	 */
	ProgressDialog progressDialog;
	UserDao userDao;

	private TextView titleText;
	private Button refreshButton;
	private ImageButton backButton;

	/**
	 * Become true when a picture is chosen for that slot, or through lockFields; submit sends
	 * nothing until both are true.
	 */
	boolean companyPicReady = false;
	boolean cardPicReady = false;

	private String tempPicPath = ""; // 拍照图片保存的路径

	/**
	 * fillInfo sets only the picture names, never these paths; the paths are set only in
	 * onActivityResult.
	 */
	String companyPicPath = ""; // 营业执照图片的路径

	String cardPicPath = ""; // 身份证正面图片的路径

	String companyPicName = ""; // 营业执照图片的名称

	String cardPicName = ""; // 身份证正面图片的名称

	private BottomDialog bottomDialog; // 选择菜单

	/**
	 * onClick sets this before the menu opens and onActivityResult reads it when the picture
	 * returns; any other value leaves both slots unchanged.
	 */
	private int pickTarget = 0; // 选择图片目标：0->未选择（默认），1->营业执照图片，2->身份证正面图片

	TextView manageText; // 经营品种

	TextView infoText; // 提示信息

	/**
	 * When true, onItemSelected draws the selected spinner text in light grey; it starts false.
	 */
	boolean dimSelectedText=false;

	/**
	 * 加载图片：本地存在则直接显示，否则加载网络图片
	 */
	private void loadImage(String picName, String picUrl, ImageView imageView) {
		// An empty name means no picture is on file, so the view keeps what it already shows.
		if (!picName.equals("")) {
			// The local copy is looked up by the same name in the picture directory, e.g. name N
			// gives pictureDir + N.
			String localPath = StoragePaths.pictureDir + picName;
			if (new File(localPath).exists()) {
				Glide.with(getApplicationContext()).load(localPath).placeholder(R.mipmap.banner_default).into(imageView);
			} else {
				Glide.with(getApplicationContext()).load(picUrl).placeholder(R.mipmap.banner_default).into(imageView);
				// The network load is shown first, and ImageDownloader then receives the view, the
				// local path and the URL; the branch above reads any file at that path on later
				// calls.
				ImageDownloader.download(imageView, localPath, picUrl, "1", "1", this);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_infomation);
		// Only the two top-level layouts are looked up here; the other views are looked up in
		// initViews.
		userDao=new UserDao(this);
		noDataLayout=(LinearLayout)findViewById(R.id.ll_nodate);
		infoLayout=(LinearLayout)findViewById(R.id.ll_info);
		// Runs on every creation, so each new instance fetches the profile again.
		loadInfo();
	}

	/**
	 * 添加Activity到栈
	 * 初始化requestQueue
	 * 初始化网络请求的进度对话框
	 * 请求货主信息
	 */
	private void loadInfo(){
		// This also runs on every refresh, so each call adds this activity to ActivityStack again
		// and creates a new progress dialog; the queue is made once.
		ActivityStack.addActivity(this);
		app = (App)getApplication();
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the user cannot dismiss the dialog while a request runs; it has to be
		// closed in code.
		progressDialog.setCancelable(false);

		// When offline no request is sent, and the no-data layout takes the place of the form.
		if (app.getNetworkMng().isConnected()) {
			// 弹出加载框
			progressDialog.show();
			// The custom layout is set after show(), because the dialog builds its own content
			// when first shown and would replace a layout set earlier.
			progressDialog.setContentView(R.layout.d_progressbar);
			Map<String, String> params = new HashMap<String, String>();

			// params stays empty, so the body is an empty JSON object.
			JSONObject jsonRequest = new JSONObject(params);

			// The success and error paths are separate listener objects, each given this activity.
			InformationLoadRequest jsonObjectRequest = new InformationLoadRequest(this, Request.Method.POST,
					"http://203.0.113.10:28080/portal/App/cargoOwnerInfo", jsonRequest,
					new InformationLoadListener(this), new InformationLoadErrorListener(this));

			requestQueue.add(jsonObjectRequest);

		}
		else
		{
			showNoData();
		}
	}
	/**
	 * 显示加载错误布局
	 */
	void showNoData(){
		// The two layouts are switched together, so only one is visible at a time.
		noDataLayout.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.GONE);
	}


	/**
	 * 初始化视图
	 */
	void initViews()
	{
		// 如果不存在目录
		File dir = new File(StoragePaths.pictureDir);
		// Created before any picture is stored, since camera output and loadImage's local copies
		// both go in this directory.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// 初始化图片选择菜单
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.pic_popup_window_new, null);

		// All three menu buttons report to this activity's onClick, and the bottom dialog wraps
		// this inflated view.
		view.findViewById(R.id.take_photo_button).setOnClickListener(this);
		view.findViewById(R.id.pick_photo_button).setOnClickListener(this);
		view.findViewById(R.id.cancel_button).setOnClickListener(this);
		bottomDialog = new BottomDialog(Information.this, view);
		refreshButton=(Button)findViewById(R.id.waitchecklist_btn_refresh);
		refreshButton.setOnClickListener(this);
		callButton=(Button)findViewById(R.id.btn_call);
		callButton.setOnClickListener(this);
		backButton = ((ImageButton) findViewById(R.id.btn_title_left));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = ((TextView) findViewById(R.id.textview_title));
		titleText.setText("基本信息");

		infoText = ((TextView) findViewById(R.id.info_info));


		nameEdit = ((EditText) findViewById(R.id.info_name));
		// The user name comes from the session and is read-only from the start, unlike the other
		// fields, which only lockFields disables.
		nameEdit.setText(UserSession.getInstance().getAccountName());
		nameEdit.setClickable(false);
		nameEdit.setCursorVisible(false);
		nameEdit.setInputType(InputType.TYPE_NULL);
		nameEdit.setTextColor(getResources().getColor(R.color.light_grey));

		companyEdit = ((EditText) findViewById(R.id.info_danweiquancheng));
		addressEdit = ((EditText) findViewById(R.id.info_xiangxidizhi));
		senderEdit = ((EditText) findViewById(R.id.info_fahuoren));
		cellPhoneEdit = ((EditText) findViewById(R.id.info_lianxidianhua));
		telEdit = ((EditText) findViewById(R.id.info_danweiguhua));
		manageText = ((TextView) findViewById(R.id.tv_jingyingpinzhong));
		manageText.setOnClickListener(this);

		propertySpinner = ((Spinner) findViewById(R.id.sp_gongsixingzhi));
		companyProperties = getResources().getStringArray(
				R.array.company_properties);
		// Default value until a selection is reported or fillInfo moves the spinner.
		companyProperty = companyProperties[0];
		propertyAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, companyProperties);
		propertyAdapter.setDropDownViewResource(R.layout.myspinnerlist);
		propertySpinner.setAdapter(propertyAdapter);
		propertySpinner.setOnItemSelectedListener(this);
		companyImage = ((ImageView) findViewById(R.id.info_image_company));
		cardImage = ((ImageView) findViewById(R.id.info_image_card));

		companyImage.setOnClickListener(this);
		cardImage.setOnClickListener(this);
		submitButton = ((Button) findViewById(R.id.info_btn_submit));
		submitButton.setOnClickListener(this);
	}

	/**
	 * 个人资料填入信息表
	 */
	void fillInfo(){
		companyEdit.setText(info.getCompany());
		addressEdit.setText(info.getAddress());
		senderEdit.setText(info.getGoodSender());
		cellPhoneEdit.setText(info.getCellPhone());
		telEdit.setText(info.getPhone());
		manageText.setText(info.getManage());
		// getPosition looks for the loaded comKind text among the array entries; a value that
		// differs in any character is not found and gives -1.
		propertySpinner.setSelection(propertyAdapter.getPosition(info.getComKind()));
		// The names are kept so they can be sent again, but submit adds them only when the
		// matching path field passes StringUtils.isValid.
		companyPicName=info.getYyzh();
		cardPicName= info.getFsfz();
		// 加载营业执照和身份证图片
		loadImage(info.getYyzh(), "http://203.0.113.10:28080/portal/App/picDown/" + info.getYyzh(), companyImage);
		loadImage(info.getFsfz(), "http://203.0.113.10:28080/portal/App/picDown/" + info.getFsfz(), cardImage);
	}


	/**
	 * 商户资料编辑框设为无法编辑
	 */
	void lockFields(){
		// Each locked field gets the same four steps: not clickable, no cursor, TYPE_NULL so no
		// keyboard opens, and grey text. cellPhoneEdit is not among them.
		senderEdit.setClickable(false);
		senderEdit.setCursorVisible(false);
		senderEdit.setInputType(InputType.TYPE_NULL);
		senderEdit.setTextColor(getResources().getColor(R.color.light_grey));

		companyEdit.setClickable(false);
		companyEdit.setCursorVisible(false);
		companyEdit.setInputType(InputType.TYPE_NULL);
		companyEdit.setTextColor(getResources().getColor(R.color.light_grey));

		addressEdit.setClickable(false);
		addressEdit.setCursorVisible(false);
		addressEdit.setInputType(InputType.TYPE_NULL);
		addressEdit.setTextColor(getResources().getColor(R.color.light_grey));

		telEdit.setClickable(false);
		telEdit.setCursorVisible(false);
		telEdit.setInputType(InputType.TYPE_NULL);
		telEdit.setTextColor(getResources().getColor(R.color.light_grey));


		manageText.setTextColor(getResources().getColor(R.color.light_grey));
		manageText.setClickable(false);
		propertySpinner.setClickable(false);

		companyImage.setClickable(false);
		cardImage.setClickable(false);
		// Setting both flags lets submit's picture checks pass for an owner whose pictures are
		// already on file, without a new pick.
		companyPicReady=true;
		cardPicReady=true;
	}

	/**
	 * 展示选择经营品种对话框
	 */
	private void showTypeDialog() {
		// A dialog that is already showing is left alone, so repeated taps do not stack dialogs;
		// otherwise a new dialog is built from the layout.
		if (typeDialog == null || !typeDialog.isShowing()) {

			// One list shared by the six checkbox listeners and the confirm listener; it starts
			// empty each time the dialog is rebuilt.
			final ArrayList<String> list_manage = new ArrayList<String>();
			typeDialog=new Dialog(this,R.style.processDialog);
			typeDialog.setCanceledOnTouchOutside(true);
			View contentView = LayoutInflater.from(Information.this).inflate(
					R.layout.d_choosetype, null);
			CheckBox jian = (CheckBox) contentView.findViewById(R.id.check_jiancai);
			CheckBox ban = (CheckBox)contentView.findViewById(R.id.check_bancai);
			CheckBox guan = (CheckBox) contentView.findViewById(R.id.check_guancai);
			CheckBox buxiu = (CheckBox) contentView.findViewById(R.id.check_buxiugang);
			CheckBox qita = (CheckBox)contentView.findViewById(R.id.check_qita);
			CheckBox xingcai = (CheckBox) contentView.findViewById(R.id.check_xingcai);

			Button sure=(Button)contentView.findViewById(R.id.choose_sure);

			sure.setOnClickListener(new MaterialSelectConfirmListener(this, list_manage));

			jian.setOnCheckedChangeListener(new BuildingMaterialCheckListener(this, list_manage));

			ban.setOnCheckedChangeListener(new BoardMaterialCheckListener(this, list_manage));

			buxiu.setOnCheckedChangeListener(new StainlessMaterialCheckListener(this, list_manage));

			qita.setOnCheckedChangeListener(new OtherMaterialCheckListener(this, list_manage));
			xingcai.setOnCheckedChangeListener(new ProfileMaterialCheckListener(this, list_manage));

			guan.setOnCheckedChangeListener(new PipeMaterialCheckListener(this, list_manage));

			typeDialog.setContentView(contentView);
			typeDialog.show();
		}
	};
	/**
	 * 提交
	 */
	private void submit(){

		// Spaces are removed from each text field before checking and sending, e.g. "a b c"
		// becomes "abc"; manage is taken as it stands.
		String userName = nameEdit.getText().toString().replaceAll(" ", "");
		String company = companyEdit.getText().toString().replaceAll(" ","");
		String address = addressEdit.getText().toString().replaceAll(" ", "");
		String goodSender = senderEdit.getText().toString().replaceAll(" ", "");
		String cellPhone=cellPhoneEdit.getText().toString().replaceAll(" ", "");
		String phone=telEdit.getText().toString().replaceAll(" ","");
		String manage=manageText.getText().toString();


		// The checks run in this order and stop at the first failure with one message, so a later
		// field is checked only after every earlier one passes.
		if (userName.equals("")) {
			ToastUtils.showMessage(Information.this, "请输入用户名");
		} else if (company.equals("")) {
			ToastUtils.showMessage(Information.this, "请输入单位全称");
		} else if (address.equals("")){
			ToastUtils.showMessage(Information.this, "请输入详细地址");
		} else if (goodSender.equals("")){
			ToastUtils.showMessage(Information.this, "请输入发货人姓名");
		} else if (cellPhone.equals("")){
			ToastUtils.showMessage(Information.this, "请输入联系电话");
		} else if (!Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$")
				.matcher(cellPhone).matches()){
			Toast.makeText(Information.this, "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
		} else if (phone.equals("")){
			ToastUtils.showMessage(Information.this, "请输入单位固话");
		} else if (!companyPicReady) {
			Toast.makeText(Information.this, "请上传营业执照照片",
					Toast.LENGTH_SHORT).show();
		} else if (!cardPicReady) {
			Toast.makeText(Information.this, "请上传身份证正面照片",
					Toast.LENGTH_SHORT).show();
		}else if(manage.equals("")){
			Toast.makeText(Information.this, "请选择经营品种",
					Toast.LENGTH_SHORT).show();
		}else {

			// 将发货人姓名、联系电话保存到会话信息中
			UserSession.getInstance().setSenderName(goodSender);
			// Name and phone go into the session before the network check, so the session is
			// updated even when offline.
			UserSession.getInstance().setSenderPhone(cellPhone);
			if (app.getNetworkMng().isConnected()) {
				// 弹出加载框
				progressDialog.show();
				progressDialog.setContentView(R.layout.d_progressbar);
				Map<String, String> params = new HashMap<String, String>();
				params.put("userName", userName);
				params.put("company", company);
				params.put("address",address);
				params.put("goodSender", goodSender);
				params.put("cellPhone",cellPhone);
				params.put("phone",phone);
				// mail is always sent empty.
				params.put("mail","");
				params.put("manage",manage);
				params.put("comKind", companyProperty);
				// A picture name goes out only for a slot whose path passes StringUtils.isValid;
				// only onActivityResult sets these paths.
				if (StringUtils.isValid(companyPicPath)) {
					params.put("yyzh",companyPicName);
				}
				if (StringUtils.isValid(cardPicPath)) {
					params.put("fsfz", cardPicName);
				}
				// opType is "0" only when the audit state is "0"; every other value sends "1".
				if (UserSession.getInstance().getAudit().equals("0")) {
					params.put("opType", "0");
				} else {
					params.put("opType", "1");
				}

				// The map becomes one flat JSON object with string values.
				JSONObject jsonRequest = new JSONObject(params);

				// Built like the load request, with separate listener objects that are each given
				// this activity.
				InformationUploadRequest jsonObjectRequest = new InformationUploadRequest(this, Request.Method.POST,
						"http://203.0.113.10:28080/portal/App/cargoOwnerAudit", jsonRequest,
						new InformationUploadListener(this), new InformationUploadErrorListener(this));

				requestQueue.add(jsonObjectRequest);
			} else {
				Toast.makeText(Information.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}
		}
	}



	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves all picture state as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				// Result of the gallery pick started from pick_photo_button.
				case 10001:
					if (data != null) {
						Uri imagePath = data.getData(); // 获取图片路径的URI
						String locationUrl = imagePath.toString();
						String locationPath;
						if (locationUrl.indexOf("file://") != -1) {
							locationPath = locationUrl.substring(7,
									locationUrl.length());
						} else {
							// Any other URI is turned into a file path through the MediaStore DATA
							// column.
							String[] picPathData = { MediaStore.Images.Media.DATA };
							Cursor cursor = getContentResolver().query(imagePath,
									picPathData, null, null, null);
							if (cursor != null) {
								// An empty cursor or one without the column gives no file
								int column = cursor.getColumnIndex(picPathData[0]);
								locationPath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : "";
								cursor.close();
							} else {
								// With no cursor there is no path, so the result is dropped and
								// the switch is left.
								break;
							}
						}
						// A path is accepted only if the file exists; otherwise the slot is left
						// as it was.
						if (new File(locationPath).exists()) {
							// A gallery pick keeps the picture at its own location but gets a new
							// upload name from the user id, slot tag and the time to the minute,
							// e.g. user 42 gets "42_yyzh_" followed by twelve digits and ".png".
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
							String dateStr = dateFormat.format(new Date());
							if (pickTarget == 1) { // 营业执照
								companyPicName = UserSession.getInstance().getUserId() + "_yyzh_" + dateStr + ".png";
								companyPicPath = locationPath;
								Glide.with(getApplicationContext()).load(locationPath).placeholder(R.mipmap.banner_default).into(companyImage);
								companyPicReady = true;
							} else if (pickTarget == 2) { // 身份证
								cardPicName = UserSession.getInstance().getUserId() + "_fsfz_" + dateStr + ".png";
								cardPicPath = locationPath;
								Glide.with(getApplicationContext()).load(locationPath).placeholder(R.mipmap.banner_default).into(cardImage);
								cardPicReady = true;
							}
						}
					}
					break;
				// The camera writes to tempPicPath, which onClick set before launching; the name and
				// path follow it here. pickTarget must still hold the value set when the menu opened.
				case 10002:
					if (new File(tempPicPath).exists()) {
						if (pickTarget == 1) { // 营业执照
							// The camera name reuses the file name built in onClick, which carries
							// the time to the second, unlike the gallery name's minutes.
							companyPicName = new File(tempPicPath).getName();
							companyPicPath = tempPicPath;
							Glide.with(getApplicationContext()).load(companyPicPath).placeholder(R.mipmap.banner_default).into(companyImage);
							companyPicReady = true;
						} else if (pickTarget == 2) { // 身份证
							cardPicName = new File(tempPicPath).getName();
							cardPicPath = tempPicPath;
							Glide.with(getApplicationContext()).load(cardPicPath).placeholder(R.mipmap.banner_default).into(cardImage);
							cardPicReady = true;
						}
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_call:
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Uri uri = Uri.parse("tel:4000000000");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
				break;
			case R.id.waitchecklist_btn_refresh:
				loadInfo();
				break;
			case R.id.tv_jingyingpinzhong:
				// The variety dialog opens for every audit state except "2".
				if(!UserSession.getInstance().getAudit().equals("2")) {
					showTypeDialog();
				}
				break;
			case R.id.info_image_company:
				// The target is recorded before the menu opens, because the picture result arrives
				// later with no sign of which slot it is for.
				pickTarget = 1;
				bottomDialog.show();
				break;
			case R.id.info_image_card:
				pickTarget = 2;
				bottomDialog.show();

				break;
			case R.id.info_btn_submit:
				submit();
				break;
			case R.id.take_photo_button:
				Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				takeIntent.addCategory(Intent.CATEGORY_DEFAULT);

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
				String dateStr = dateFormat.format(new Date());

				// If pickTarget is 0, tempPicPath keeps its previous value. The picture's name and path
				// change only when the photo is taken (10002).
				if (pickTarget == 1) { // 营业执照
					tempPicPath = StoragePaths.pictureDir + UserSession.getInstance().getUserId() + "_yyzh_" + dateStr + ".png";
				} else if (pickTarget == 2) { // 身份证
					tempPicPath = StoragePaths.pictureDir + UserSession.getInstance().getUserId() + "_fsfz_" + dateStr + ".png";
				}
				// EXTRA_OUTPUT has the camera write the full picture to this file instead of
				// returning it in the result intent, which is why case 10002 checks the file and
				// not data.
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(tempPicPath)));
				startActivityForResult(takeIntent, 10002);
				// The menu closes right after either picker is launched.
				bottomDialog.dismiss();
				break;
			case R.id.pick_photo_button:
				Intent pickIntent = new Intent(Intent.ACTION_PICK);
				pickIntent.setType("image/*");
				pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickIntent, 10001);
				bottomDialog.dismiss();
				break;
			case R.id.cancel_button:
				bottomDialog.dismiss();
				break;
			case R.id.btn_title_left:
				finish();
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
							   long id) {
		// Only the company-property spinner is handled; position indexes companyProperties, the
		// same array the adapter shows.
		switch (adapterView.getId()){
			case R.id.sp_gongsixingzhi:
				companyProperty = companyProperties[position];
				// Robolectric reports a selection made in code at once, before the row view exists (view null).
				if (dimSelectedText && view != null) {
					((TextView) view).setTextColor(Color.LTGRAY);
				}
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Every pending request is cancelled before the queue stops, so no Volley listener gets a
		// response after the activity is gone.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		// 关闭并释放进度对话框
		if (progressDialog != null)
		{
			// The dialog is closed if it is still showing, then dropped so the activity no longer
			// holds it.
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here, and the event is still passed to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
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
