/*
 * Drives the account page. On creation it binds the profile header, the menu rows and the points
 * and balance tiles, restores a saved avatar from preferences, and routes every click through one
 * onClick switch. Network actions (points, funds, version check) build a JSON POST body, put it on
 * one Volley queue and hand results to separate listener classes; the upgrade path uses
 * showUpgradeDialog, downloadApk and installApk. Avatar changes go from a bottom dialog to the
 * camera or gallery, and the result lands in onActivityResult, which shows the image and stores
 * its file name. onResume refreshes the verified badge and the points each time the page returns.
 */
package com.obvalio.huozhu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.entity.User;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.BottomDialog;
import com.obvalio.huozhu.utils.ComplexPreferences;
import com.obvalio.huozhu.utils.FileUtil;
import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Is the single click listener for the page rows and for the three avatar popup buttons, so every
 * clickable id is handled in one switch.
 */
public class Main_two extends BaseActivity implements View.OnClickListener {
	
	private CircleImageView im_headpr;		//头像
	private ImageView im_rz;				//认证
	private TextView tv_one, tv_two;		//用户名、所属物流公司
	/**
	 * Row holding tv_two; it is hidden when the session has no valid company name.
	 */
	private LinearLayout ll_two;
	private RelativeLayout rl_jbxx;			//基本信息
	private RelativeLayout rl_wdzj,			//记时(现金)
			rl_shop,						//我要开店
			rl_yqhy,						//邀请好友
			rl_help,						//帮助
			rl_rjsz,						//软件设置
			rl_mmxg,						//密码修改
			rl_bbgx,						//版本更新
			rl_gywm,						//关于我们
			rl_aqtc;						//安全退出
	private LinearLayout ll_point;			//积分
	LinearLayout ll_zjmx;					//记时(现金)
	
	TextView tv_jf, tv_zj, tv_zj_text;		//积分、余额(记时)、余额(资金)
	
	
	private BottomDialog photoPopup;		//图像信息弹窗(拍照/图库/取消)
	
	
	/**
	 * Created in initViews and read in onResume to get the auto-login user.
	 */
	UserDao dao;
	App app;
	/**
	 * One queue per activity, created in initViews and stopped in onDestroy.
	 */
	private RequestQueue rq;
	/**
	 * Shared busy indicator for openFunds and checkVersion; it is not cancelable, so something
	 * else must dismiss it: installApk does, and onDestroy dismisses it and sets it to null.
	 */
	ProgressDialog pd;
	/**
	 * Holds whichever upgrade dialog showUpgradeDialog built last.
	 */
	Dialog dgUpdate;
	
	private SharedPreferences preferences; // 存放头像文件名到本地
	private SharedPreferences.Editor editor;
	
	/**
	 * Avatar file name under StoragePaths.pictureDir; loaded from preferences in initViews,
	 * replaced on each new photo, and written back under key touxiang only once the photo is
	 * confirmed.
	 */
	private String filename = "";//所有图片的文件名
	private TextView text_version;
	/**
	 * Full avatar path; the camera branch sets it before launching so onActivityResult can find
	 * the captured file, while the gallery branch uses a local of the same name instead.
	 */
	private String photoPath = "";//图片存放路径
	
	/**
	 * Must run after setContentView, because every findViewById here reads the page_mine layout;
	 * it also builds the queue, DAO and progress dialog that later methods assume are non-null.
	 */
	private void initViews(){
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		rq = Volley.newRequestQueue(this);
		dao = new UserDao(this);
		
		pd = new ProgressDialog(this, R.style.loading_dialog);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		
		im_headpr = (CircleImageView) findViewById(R.id.im_photo);
		im_headpr.setOnClickListener(this);
		
		im_rz = (ImageView) findViewById(R.id.im_renzheng);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		// Labels come from the UserSession singleton at creation time; nothing in this class
		// refreshes them later.
		tv_one.setText("用户名:"+UserSession.getInstance().getAccountName());
		if(StringUtils.isValid(UserSession.getInstance().getCompanyName())){
			ll_two.setVisibility(View.VISIBLE);                      
			tv_two.setText(UserSession.getInstance().getCompanyName());
		}else{
			ll_two.setVisibility(View.GONE);
		}
		rl_jbxx = (RelativeLayout) findViewById(R.id.rl_jbxx);			//基本信息
		rl_jbxx.setOnClickListener(this);
		rl_wdzj = (RelativeLayout) findViewById(R.id.rl_wdzj);			//记时(现金)
		rl_wdzj.setOnClickListener(this);
		rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);			//我要开店
		rl_shop.setOnClickListener(this);
		rl_yqhy = (RelativeLayout) findViewById(R.id.rl_yqhy);			//邀请好友
		rl_yqhy.setOnClickListener(this);
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);			//帮助
		rl_help.setOnClickListener(this);
		rl_rjsz = (RelativeLayout) findViewById(R.id.rl_rjsz);			//软件设置
		rl_rjsz.setOnClickListener(this);
		rl_mmxg = (RelativeLayout) findViewById(R.id.rl_mmxg);			//密码修改
		rl_mmxg.setOnClickListener(this);
		rl_bbgx = (RelativeLayout) findViewById(R.id.rl_bbgx);			//版本更新
		rl_bbgx.setOnClickListener(this);
		rl_gywm = (RelativeLayout) findViewById(R.id.rl_gywm);			//关于我们
		rl_gywm.setOnClickListener(this);
		rl_aqtc = (RelativeLayout) findViewById(R.id.rl_aqtc);			//安全退出
		rl_aqtc.setOnClickListener(this);
		
		ll_point = (LinearLayout) findViewById(R.id.ll_point);			//积分
		ll_zjmx = (LinearLayout) findViewById(R.id.ll_zjmx);			//记时(现金)
		ll_point.setOnClickListener(this);
		ll_zjmx.setOnClickListener(this);
		tv_jf = (TextView) findViewById(R.id.tv_jifen);					//积分
		tv_zj = (TextView) findViewById(R.id.tv_zijin);					//余额
		tv_zj_text = (TextView) findViewById(R.id.tv_zijin_text);
		
		text_version = (TextView) findViewById(R.id.text_version);
		text_version.setText(UserSession.getInstance().getVersionName());
		
		// 初始化照片修改弹窗
		View view_popup = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.pic_popup_window_new, null);
		// The popup buttons share this activity's listener, so their ids are handled in the same
		// onClick switch as the page rows.
		view_popup.findViewById(R.id.take_photo_button).setOnClickListener(this); // 初始化点击拍照按钮
		view_popup.findViewById(R.id.pick_photo_button).setOnClickListener(this); // 初始化点击相册按钮
		view_popup.findViewById(R.id.cancel_button).setOnClickListener(this); // 初始化点击取消按钮
		photoPopup = new BottomDialog(Main_two.this, view_popup); 
		
		// FirstConfig stores only the avatar file name; the image itself is read from pictureDir.
		preferences = this.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		editor = preferences.edit();
		filename=preferences.getString("touxiang", "");
		// An empty name means no avatar was saved, so the layout's default image stays.
		if (!filename.equals("")) {
			
			photoPath = StoragePaths.pictureDir + filename;
			Bitmap bm = BitmapFactory.decodeFile(photoPath);
			
			im_headpr.setImageBitmap(bm);
			im_headpr.setBorderWidth(2);
			im_headpr.setBorderColorResource(R.color.white);
		}
	}
	
	//获取积分
	private void getPoint() {
		// Sends an empty JSON object; the response goes to MainTwoInfoListener and failures to
		// ConnectionErrorListener. Without a connection the user gets a toast and nothing is
		// queued.
		if (app.getNetworkMng().isConnected()) {
			Map<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(params);
			MainTwoPointRequest request = new MainTwoPointRequest(this,
					Method.POST, "http://203.0.113.1:28080/FaGang/App/getPoint", jsonObject,
					new MainTwoInfoListener(this),
					new ConnectionErrorListener(this));
			rq.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	//版本升级
	void showUpgradeDialog(Boolean forced) {
		// A forced upgrade leaves no way to keep using the page, because cancelling finishes the
		// activity. The optional one just dismisses on cancel and uses UpdateProgressListener
		// instead of UpdateConfirmListener for confirm.
		if (forced) {
			dgUpdate = new AlertDialog.Builder(this)
					.setTitle("系统提示")
					.setMessage("已检测到您的版本过低，请升级后使用")
					.setPositiveButton("确定", new UpdateConfirmListener(this))
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create();
		} else {
			dgUpdate = new AlertDialog.Builder(this)
					.setTitle("系统提示")
					.setMessage("已检测到新版本，是否升级？")
					.setPositiveButton("确定", new UpdateProgressListener(this))
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			// Only the optional dialog swallows the search key by returning true; every other key,
			// back included, falls through to default handling.
			dgUpdate.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
		}
		dgUpdate.show();

	}
	
	//安全退出弹窗
	private void showLogoutDialog() {
		// Reuses the shared d_exit layout. Confirm clears the session, overwrites the object
		// stored under SerializableItem with null and calls ActivityStack.finishActivity; the
		// second button, relabelled to switch user, is handled by LogoutConfirmListener with this
		// dialog.
		Display d = getWindowManager().getDefaultDisplay();
		final Dialog dialog = new Dialog(Main_two.this, R.style.exit_dialog);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.d_exit, null);
		TextView txt_one = (TextView) v.findViewById(R.id.txt_one);
		TextView txt_two = (TextView) v.findViewById(R.id.txt_two);
		Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
		btn_sure.setText("安全退出");
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserSession.getInstance().clear();
				ComplexPreferences cp = ComplexPreferences
						.getComplexPreferences(Main_two.this,
								"SerializableItem", MODE_PRIVATE);
				cp.putObject("item", null);
				cp.commit();
				ActivityStack.finishActivity();
			}
		});
		Button btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
		btn_cancle.setText("切换用户");
		btn_cancle.setOnClickListener(new LogoutConfirmListener(this, dialog));
		txt_one.setText("确定要退出?");
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// For example, on a 1080 px wide display the dialog is 864 px wide; the cast drops any
		// fraction.
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	//温馨提示弹窗
	private void showCompleteInfoDialog() {
		// Same layout and sizing as the logout dialog, but txt_two is restyled and filled with the
		// lovelytips string. Confirm opens Information, and both buttons dismiss the dialog.
		Display d = getWindowManager().getDefaultDisplay();
		final Dialog dialog = new Dialog(Main_two.this, R.style.exit_dialog);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.d_exit, null);
		TextView txt_one = (TextView) v.findViewById(R.id.txt_one);
		// txt_two 的文本颜色 和 大小
		TextView txt_two = (TextView) v.findViewById(R.id.txt_two);
		Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
		btn_sure.setText("马上完善");
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main_two.this, Information.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		Button btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
		btn_cancle.setText("暂不完善");
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		txt_one.setText("温馨提示");
		txt_two.setTextColor(getResources().getColor(R.color.cheng));
		txt_two.setTextSize(16);
		txt_two.setText(R.string.lovelytips);
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	// 车主收益资金获取
	private void openFunds(final String flag) {
		
		// The caller's flag ("1" from the cash tile, "2" from the balance row) goes only to
		// PayCheckResponseListener, not into the request body, which is empty. Offline it returns
		// without any message.
		if (app.getNetworkMng().isConnected()) {
			pd.show();
			// Set after show so that the d_progressbar layout replaces the view ProgressDialog
			// builds when it is first shown.
			pd.setContentView(R.layout.d_progressbar);

			Map<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(params);
			MainTwoFundsRequest request = new MainTwoFundsRequest(this,
					Method.POST, "http://203.0.113.1:28080/FaGang/App/goToFunds", jsonObject,
					new PayCheckResponseListener(Main_two.this, flag), new ConnectionErrorToastListener(
							Main_two.this));
			rq.add(request);
		}
	}
	
	
	/**
	 * Starts at 0, so the first press always falls outside the window.
	 */
	long lastBackTime = 0; // 记录上次按后退按钮的时间戳。
	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit through app.exitApp. For example, a press at t=10000
		// arms the timer; a second press at t=11500 exits, but one at t=12500 only re-arms the
		// timer and shows the toast again.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			lastBackTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
		} else {
			app.exitApp();
		}
	}
	
	//点击事件
	@Override
	public void onClick(View v) {
		// The cash, balance and shop actions require audit status 2; every other value shows the
		// completion prompt. getAudit must be non-null here, since equals is called on it.
		switch (v.getId()) {
		
		//头像修改
		case R.id.im_photo:
			photoPopup.show();
			break;
			
		/*个人信息*/
		case R.id.rl_jbxx:
			Intent intentJBXX = new Intent(Main_two.this, Information.class);
			startActivity(intentJBXX);
			break;
			
		/*现金*/
		case R.id.ll_zjmx:
			if (UserSession.getInstance().getAudit().equals("2")) {
				openFunds("1");
			} else {
				showCompleteInfoDialog();
			}
			break;
			
		/*余额*/	
		case R.id.rl_wdzj:
			if (UserSession.getInstance().getAudit().equals("2")) {
				openFunds("2");
			} else {
				showCompleteInfoDialog();
			}
			break;
			
		/*积分*/
		case R.id.ll_point:
				Intent toJf = new Intent(this, Account.class);
				toJf.putExtra("flag", true); // 积分
				startActivity(toJf);
			break;
			
		/*我要开店*/
		case R.id.rl_shop:
			if (UserSession.getInstance().getAudit().equals("2")) {
				Intent intentShop = new Intent(Main_two.this, Shop.class);
				startActivity(intentShop);
			} else {
				showCompleteInfoDialog();
			}
			break;
			
		/*邀请好友*/
		case R.id.rl_yqhy:
			Intent intentYaoQing = new Intent(
					Main_two.this, InviteFriends.class);
			startActivity(intentYaoQing);
			break;
			
		/*帮助*/
		case R.id.rl_help:
			Intent help = new Intent(Main_two.this, Help.class);
			startActivity(help);
			break;
			
		/*软件设置*/
		case R.id.rl_rjsz:
			Intent intentRJSZ = new Intent(Main_two.this, SoftwareSetting.class);
			startActivity(intentRJSZ);
			break;
			
		/*修改密码*/
		case R.id.rl_mmxg:
			Intent mimaIntent = new Intent(Main_two.this, ChangePasswrod.class);
			startActivity(mimaIntent);
			break;

			
		/*版本更新*/
		case R.id.rl_bbgx:
			checkVersion();
			break;
			
		/*关于我们*/	
		case R.id.rl_gywm:
			Intent intentGY = new Intent(this, AboutUs.class);
			startActivity(intentGY);
			break;
			
		/*安全退出*/
		case R.id.rl_aqtc:
			showLogoutDialog();
			break;
			
		//修改头像弹窗
		case R.id.take_photo_button: // 拍照
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Builds the name from the user id and a timestamp to the minute; for example, user 42
			// gets 42_toux_ followed by the twelve digits of yyyyMMddHHmm and .png.
			SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
			String time = sd.format(new Date());
			filename = UserSession.getInstance().getUserId() + "_toux_" + time + ".png";
			photoPath = StoragePaths.pictureDir + filename;
			// The camera writes to this path, and request 10002 is handled in onActivityResult;
			// the preference changes only after RESULT_OK and only if the file exists.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			startActivityForResult(intent, 10002);
			photoPopup.dismiss();
			break;
		case R.id.pick_photo_button: // 相册选取
			// Request 10001 returns a content or file URI, which onActivityResult turns into a
			// path.
			Intent intentChange = new Intent(Intent.ACTION_PICK);
			intentChange.setType("image/*");
			intentChange.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentChange, 10001);
			photoPopup.dismiss();
			break;
		case R.id.cancel_button: // 取消
			photoPopup.dismiss();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, which looks up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_mine);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If pd is still showing it is dismissed so no window stays attached to the finished
		// activity, then it is set to null; installApk's null check allows for this.
		rq.stop();
		if (pd != null) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			pd = null;
		}
	}
	
	
	
	//获取版本更新信息
	private void checkVersion() {
		// Unlike the other requests, this body carries type 3, the platform and the current
		// version name. Results go to VersionCheckResponseListener and errors to
		// MainTwoErrorListener; offline it does nothing.
		if (app.getNetworkMng().isConnected()) {
			pd.show();
			pd.setContentView(R.layout.d_progressbar);

			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "3");
			params.put("phoneType", "android");
			params.put("version", UserSession.getInstance().getVersionName());
			JSONObject jsonObject = new JSONObject(params);
			MainTwoVersionRequest request = new MainTwoVersionRequest(this,
					Method.POST, "http://203.0.113.1:28080/FaGang/App/version", jsonObject,
					new VersionCheckResponseListener(this),
					new MainTwoErrorListener(this));
			rq.add(request);
		}
	}
	
	
	final void downloadApk() {
		// Starts ApkDownloadThread with this activity and returns at once.
		new ApkDownloadThread(Main_two.this).start();
	}

	final void installApk() {
		// Dismisses any progress view, then opens the file at StoragePaths.apkPath with the
		// package-archive MIME type; NEW_TASK starts the installer in its own task.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + StoragePaths.apkPath),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so a cancelled capture leaves the old avatar
		// and its preference unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			//拍照
			case 10002:
				File file = new File(photoPath);
				// The file must exist before the new name is saved, so a capture that wrote
				// nothing never replaces the stored avatar.
				if (file.exists()) {
					Bitmap bm = BitmapFactory.decodeFile(photoPath);
					im_headpr.setImageBitmap(bm);
					im_headpr.setBorderWidth(2);
					im_headpr.setBorderColorResource(R.color.white);
					editor.putString("touxiang", filename);
					editor.commit();
				}
				break;
				
			//图库
			case 10001:
				if (data == null) {
					return;
				}
				Uri uri = data.getData();
				String tempPath = uri.toString();
				String photoPath; //图库图片路径
				if (tempPath.indexOf("file://") != -1) {
					photoPath = tempPath.substring(7, tempPath.length());
				} else {
					String[] projection = { MediaStore.Images.Media.DATA }; // 选择
					Cursor cursor = getContentResolver().query(uri, projection,null, null, null); // 查找
					if (cursor == null) {
						return;
					}
					int column = cursor.getColumnIndex(projection[0]);
					// An empty cursor or a missing column gives an empty path instead of an
					// exception.
					photoPath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : "";// 获取地址
					cursor.close(); 
				}
				
				File newfile = new File(photoPath);
				if (newfile.exists()) {
					Bitmap bm = BitmapFactory.decodeFile(photoPath);
					im_headpr.setImageBitmap(bm);
					im_headpr.setBorderWidth(2);
					im_headpr.setBorderColorResource(R.color.white);
					SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
					String time = sd.format(new Date());
					filename = UserSession.getInstance().getUserId() + "_toux_" + time + ".png";
					// The copy gets a fresh name in pictureDir, so the stored name always points
					// to the directory that initViews reads from, not to the gallery's own file.
					FileUtil.copyFile(photoPath, StoragePaths.pictureDir + filename);
					editor.putString("touxiang", filename);
					editor.commit();
				}
				break;
			
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every return to the page: the verified badge shows only when the auto-login
			// user has a non-zero id and level 2, and the points are fetched again. Any exception
			// is printed and skips the rest of the block, getPoint included.
			User user = dao.getAutoLoginUser();
			if (user.getUserId() != 0) {
				if (user.getUserLevel().equals("2")) {
					im_rz.setVisibility(View.VISIBLE);
				} else {
					im_rz.setVisibility(View.GONE);
				}

			}
			getPoint();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
}
