/*
 * Settings screen that routes taps to sub-screens, asks the server whether a newer app version
 * exists, and offers to exit or switch user. onCreate must set the layout before initViews, since
 * initViews looks up views; initViews also builds the Volley queue and loading dialog that
 * checkVersion, installApk and onDestroy rely on. A version check posts to the server, and the
 * reply goes to SettingsUpdateResponseListener or SettingsErrorListener. showVersionDialog,
 * downloadApk and installApk are package-visible so those helper classes can drive the update flow
 * back on this activity, and onDestroy cancels pending requests and drops the loading dialog.
 */
package com.obvalio.huozhu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Settings extends BaseActivity implements View.OnClickListener {

	// 返回按钮
	private ImageButton btnBack;
	// 界面标题
	private TextView textViewTitle;
	// 软件设置布局
	private RelativeLayout rlSoftwareSetting;
	// 密码布局
	private RelativeLayout rlPassword;
	// 版本布局
	private RelativeLayout rlVersion;
	// 关于布局
	private RelativeLayout rlAbout;
	// 退出按钮
	private Button btnExit;


	/**
	 * Created per activity in initViews and stopped in onDestroy, which first cancels whatever is
	 * still pending.
	 */
	private RequestQueue requestQueue;
	App app;
	/**
	 * Holds whichever version dialog showVersionDialog built last; showExitDialog uses its own
	 * local dialog instead of this field.
	 */
	Dialog dialog;
	/**
	 * Not cancelable by the user, so it stays up until code dismisses it, for example in
	 * installApk or onDestroy.
	 */
	ProgressDialog progressDialog;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		btnBack = (ImageButton) findViewById(R.id.btn_title_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		textViewTitle = (TextView) findViewById(R.id.textview_title);
		textViewTitle.setText("设置");

		rlSoftwareSetting = (RelativeLayout) findViewById(R.id.rl_rjsz);
		rlSoftwareSetting.setOnClickListener(this);

		rlPassword = (RelativeLayout) findViewById(R.id.rl_ggmm);
		rlPassword.setOnClickListener(this);

		rlVersion = (RelativeLayout) findViewById(R.id.rl_bbgx);
		rlVersion.setOnClickListener(this);

		rlAbout = (RelativeLayout) findViewById(R.id.rl_gywm);
		rlAbout.setOnClickListener(this);
		

		btnExit = (Button) findViewById(R.id.settings_btn_exit);
		btnExit.setOnClickListener(this);
	}

	/**
	 * status true builds a forced-upgrade prompt saying the version is too low and must be
	 * upgraded; false builds an optional "new version found, upgrade?" prompt. Each branch wires
	 * its own confirm and cancel listeners, and only the optional prompt gets a key listener. The
	 * dialog is stored in the field before it is shown.
	 */
	final void showVersionDialog(Boolean status) {
		if (status) {
			dialog = new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage("已检测到您的版本过低，请升级后使用")
					.setPositiveButton("确定", new UpdateProgressClickListener(this))
					.setNegativeButton("取消", new SettingsDialogCancelListener(this))
					.create();
		} else {
			dialog = new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage("已检测到新版本，是否升级？")
					.setPositiveButton("确定", new SettingsOptionalUpdateListener(this))
					.setNegativeButton("取消", new CancelClickListener(this))
					.create();
			dialog.setOnKeyListener(new SettingsDialogKeyListener(this));
		}
		dialog.show();
	}

	private void showExitDialog() {
		Display display;
		Window window;
		WindowManager.LayoutParams wl;
		TextView txtTitle;
		TextView txtMsg;
		Button btnSubmit;
		Button btnCancel;
		View v;
		final Dialog dialog;

		// The display is read so the dialog can be sized from the screen width below.
		display = getWindowManager().getDefaultDisplay();
		dialog = new Dialog(this, R.style.exit_dialog);
		v = getLayoutInflater().inflate(R.layout.d_exit, null);
		txtTitle = (TextView) v.findViewById(R.id.txt_one);
		txtMsg = (TextView) v.findViewById(R.id.txt_two);

		btnSubmit = (Button) v.findViewById(R.id.btn_sure);
		// The layout's confirm and cancel buttons are relabelled as exit and switch user, and each
		// listener receives this dialog along with the activity.
		btnSubmit.setText("安全退出");
		btnSubmit.setOnClickListener(new SettingsExitClickListener(this, dialog));
		btnCancel = (Button) v.findViewById(R.id.btn_cancle);
		btnCancel.setText("切换用户");
		btnCancel.setOnClickListener(new SettingsLogoutConfirmListener(this, dialog));

		txtTitle.setText("确定要退出?");
		dialog.setContentView(v);
		window = dialog.getWindow();
		wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is 80% of the display width, truncated; a 1080-pixel display gives 864 pixels,
		// while the height wraps the content.
		wl.width = (int) (display.getWidth() * 0.8); // 设置宽度
		window.setAttributes(wl);
		// Tapping outside closes the dialog without running either action.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void checkVersion() {
		// Without a network the tap does nothing: no dialog and no request.
		if (app.getNetworkMng().isNetworkAvailable()) {
			progressDialog.show();
			// setContentView comes after show so the custom spinner layout replaces the default
			// content that ProgressDialog builds when it is first shown.
			progressDialog.setContentView(R.layout.d_progressbar);
			Map<String, String> params = new HashMap<String, String>();
			// The request body is a JSON object of three strings: type "3", phoneType "android"
			// and the current version name from UserSession.
			params.put("type", "3");
			params.put("phoneType", "android");
			params.put("version", UserSession.getInstance().getVersionName());
			JSONObject jsonParams = new JSONObject(params);
			SettingsRequest request = new SettingsRequest(this, Method.POST,
					"http://203.0.113.1:28080/FaGang/App/version", jsonParams,
					new SettingsUpdateResponseListener(this),
					new SettingsErrorListener(this));
			requestQueue.add(request);
		}
	}

	final void downloadApk() {
		// The download runs on its own thread so the UI thread is not blocked; the thread is given
		// this activity.
		SettingsApkDownloadThread apkDownloadThread = new SettingsApkDownloadThread(this);
		apkDownloadThread.start();
	}

	final void installApk() {
		// The loading dialog may already be closed, or nulled by onDestroy, so it is checked
		// before dismissing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the package installer start as its own task; the APK is read from
			// StoragePaths.apkPath through a file URI with the Android package MIME type.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(
					Uri.parse("file://" + StoragePaths.apkPath),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each view registered in initViews maps to one case; the version row only starts the
		// check, and the title-bar back button closes the screen.
		switch (v.getId()) {
		case R.id.rl_rjsz:
			intent = new Intent(this, SoftwareSetting.class);
			startActivity(intent);
			break;
		case R.id.rl_ggmm:
			intent = new Intent(this, ChangePasswrod.class);
			startActivity(intent);
			break;
		case R.id.rl_bbgx:
			checkVersion();
			break;
		case R.id.rl_gywm:
			intent = new Intent(this, AboutUs.class);
			startActivity(intent);
			break;
		case R.id.settings_btn_exit:
			showExitDialog();
			break;
		case R.id.btn_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_settings);
		// initViews must follow setContentView because it looks up views in this layout.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The filter accepts every request, so all queued and in-flight requests are cancelled
		// before the queue is stopped.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
					progressDialog.dismiss();
			}
			// Nulled so that installApk's null check skips it if it is called afterwards.
			progressDialog = null;
		}
	}

}
