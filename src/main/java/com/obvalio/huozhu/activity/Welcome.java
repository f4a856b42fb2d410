/*
 * Startup screen. initViews records the app version and push channel id in UserSession, creates
 * the picture and upload folders and shows a saved splash image, and onCreate then asks the server
 * for a UUID and Cookie. The package-visible methods are entry points for the listener objects
 * given this activity. login needs the UUID already stored in UserSession, because it is put in
 * front of the password before encryption.
 */
package com.obvalio.huozhu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.entity.User;
import com.obvalio.huozhu.utils.ChannelIdStore;
import com.obvalio.huozhu.utils.CookieJsonRequest;
import com.obvalio.huozhu.utils.FileUtil;
import com.obvalio.huozhu.utils.RsaUtil;

import java.io.File;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 启动页
 */
public class Welcome extends BaseActivity {

	App app;
	private RequestQueue requestQueue;

	User user;
	UserDao userStore;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * Stays empty if the package lookup fails, and that empty value is then sent as "version".
	 */
	String versionName = "";

	Dialog dialog;
	ProgressDialog progressDialog;

	private void initViews() {
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		userStore = new UserDao(this);
		// Private preferences file; splashName is read from it below.
		preferences = getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// 当前版本号
		UserSession.getInstance().setVersionName(versionName);
		// 推送通道号
		UserSession.getInstance().setChannelId(ChannelIdStore.getChannelId(this));

		FileUtil.makeDirs(StoragePaths.pictureDir);
		FileUtil.makeDirs(StoragePaths.uploadDir);

		// 首页保存的启动图 (id 为 "0" 的广告)
		String splashName = preferences.getString("splashName", "");
		File splash = new File(StoragePaths.pictureDir + splashName);
		// An empty name is rejected first, since the path would then be pictureDir alone.
		if (!splashName.equals("") && splash.exists()) {
			ImageView splashImage = (ImageView) findViewById(R.id.welcome_splash);
			splashImage.setImageBitmap(BitmapFactory.decodeFile(splash.getPath()));
			splashImage.setVisibility(View.VISIBLE);
		}
	}

	// 获取UUID和Cookie
	private void getUUID() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			CookieJsonRequest request = new CookieJsonRequest(
					"http://203.0.113.10:28080/Freight/App/getUUID",
					new WelcomeResponseListener(this),
					new WelcomeToastErrorListener(this),
					new HashMap<String, String>());
			requestQueue.add(request);
		} else {
			// Without a network only a toast is shown; the screen stays open and no other request
			// starts.
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	// 检查版本
	final void checkVersion() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "3");
			params.put("phoneType", "android");
			params.put("version", versionName);
			JSONObject jsonObject = new JSONObject(params);
			VersionCheckRequest request = new VersionCheckRequest(this,
					Request.Method.POST,
					"http://203.0.113.1:28080/FaGang/App/version", jsonObject,
					new VersionCheckListener(this),
					new VersionCheckErrorListener(this));
			requestQueue.add(request);
		} else {
			// With no network the version check is skipped and the user goes straight to the login
			// screen.
			gotoLogin();
		}
	}

	// 自动登录
	final void login() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userNameS", user.getUserName());
			params.put("channelId", UserSession.getInstance().getChannelId());
			params.put("imei", app.getImei());

			// If loading the key or encrypting fails, passWordS is left out of params and the
			// request is still sent.
			try {
				RSAPublicKey publicKey = RsaUtil
						.loadPublicKey(app.getPublicKey());
				// Example: with UUID "u1" and password "p", the string "u1p" is encrypted with the
				// app's public key.
				String passWordS = RsaUtil.encryptByPublicKey(
						UserSession.getInstance().getUuid()
								+ user.getUserPassword(), publicKey);
				params.put("passWordS", passWordS);
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject jsonObject = new JSONObject(params);
			WelcomeJsonRequest request = new WelcomeJsonRequest(this,
					Request.Method.POST,
					"http://203.0.113.10:28080/Freight/App/login", jsonObject,
					new AutoLoginResponseListener(this),
					new WelcomeErrorListener(this));
			requestQueue.add(request);
		} else {
			gotoLogin();
		}
	}

	// 进入登录
	final void gotoLogin() {
		Intent intent = new Intent(this, Login.class);
		startActivity(intent);
		// finish removes Welcome, so back from Login does not return here.
		finish();
	}

	final void showUpdateDialog(boolean force) {
		// The forced dialog cannot be dismissed by touch or back; the optional one stays
		// cancelable and WelcomeKeyListener handles its keys.
		if (force) {
			dialog = new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage("已检测到您的版本过低，请升级后使用")
					.setPositiveButton("确定", new UpdateStartListener(this))
					.setNegativeButton("取消", new UpdateCancelListener(this))
					.create();
			dialog.setCancelable(false);
		} else {
			dialog = new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage("已检测到新版本，是否升级？")
					.setPositiveButton("确定", new WelcomeOptionalUpdateListener(this))
					.setNegativeButton("取消", new SkipUpdateListener(this))
					.create();
			dialog.setOnKeyListener(new WelcomeKeyListener(this));
		}
		dialog.show();
	}

	final void deleteApkFile() {
		File apkFile = new File(StoragePaths.apkPath);
		if (apkFile.exists()) {
			apkFile.delete();
		}
	}

	final void downloadApk() {
		// The download runs off the main thread in WelcomeApkDownloadThread.
		new WelcomeApkDownloadThread(this).start();
	}

	final void installApk() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + StoragePaths.apkPath),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 桌面是否已有快捷方式
	final boolean hasLauncherShortcut() {
		boolean installed = false;
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(
					Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
					new String[] { "title" }, "title=?",
					new String[] { getString(R.string.app_name) }, null);
			// Any query failure, such as a missing launcher provider, leaves the result false.
			installed = cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return installed;
	}

	// 创建桌面快捷方式
	final void createShortcut() {
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut launches Welcome through the MAIN/LAUNCHER intent.
		launchIntent.setClass(this, Welcome.class);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// Asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
		sendBroadcast(shortcut);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_welcome);
		initViews();
		// getUUID runs after initViews because it needs app and requestQueue, which are set there.
		getUUID();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers and closes any open progress dialog so it is not left on a
		// destroyed window.
		requestQueue.stop();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
