/*
 * Application object that owns process-wide resources. onCreate installs the crash handler, opens
 * the database helper, reads device identity, decodes the embedded public key, starts NetworkMng
 * and schedules HeartbeatTask on a Timer every 20 seconds. Activities reach these resources
 * through the getters. exitApp tears them down and ends the process; restartApp first arms a
 * one-second alarm that reopens Welcome and then calls exitApp. forceLogout clears auto-login for
 * the current UserSession user and returns to Login.
 */
package com.obvalio.huozhu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.SDKInitializer;
import com.obvalio.huozhu.activity.Login;
import com.obvalio.huozhu.activity.Welcome;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.db.HuozhuDbHelper;
import com.obvalio.huozhu.network.NetworkMng;
import com.obvalio.huozhu.task.HeartbeatTask;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.Base64Coder;
import com.obvalio.huozhu.utils.FileUtil;
import com.obvalio.huozhu.utils.ToastUtils;

import java.util.Timer;

public class App extends Application {
	
	private HuozhuDbHelper database;
	private NetworkMng networkMng;
	private String deviceId = null;
	private String deviceModel = null;
	private String systemVersion = null;
	private byte[] publicKey = null;
	private HeartbeatTask heartbeatTask;
	private Timer timer = new Timer();

	public void exitApp() {

		// The control message "1#" is written for "huozhu" before teardown; database is closed
		// without a null check, so exitApp relies on onCreate having run.
		FileUtil.putControlMsg(getApplicationContext(), "huozhu", "1#");
		database.close();

		if (networkMng != null) {
			networkMng.stop();
		}

		ActivityStack.finishAll();
		// System.exit ends the process, so nothing after this line runs and the Timer's heartbeat
		// stops with it.
		System.exit(0);
	}

	
	public void forceLogout(Activity activity) {
		// 清除自动登录
		UserDao userDao = new UserDao(activity);
		// The user id is read from the current UserSession here, before any screen change.
		userDao.clearAutoLogin(UserSession.getInstance().getUserId());

		// 弹出提示
		ToastUtils.show(activity, R.string.remote_login);

		Intent intent = new Intent(activity, Login.class);
		activity.startActivity(intent);

		ActivityStack.finishAllExceptLogin();
	}

	/**
	 * 回到初始界面
	 * 
	 * @param context
	 */
	public void restartApp(Context context) {

		Intent intent = new Intent(context, Welcome.class);
		PendingIntent restartIntent = PendingIntent.getActivity(context, 0,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC is wall-clock time; the alarm has to be armed before exitApp, because System.exit
		// ends this process and AlarmManager then launches Welcome in a fresh one.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				restartIntent); // 1秒钟后重启应用
		exitApp();
	}

	public HuozhuDbHelper getDatabase() {
		return database;
	}

	public String getImei() {
		return deviceId;
	}

	public byte[] getPublicKey() {
		return publicKey;
	}

	public NetworkMng getNetworkMng() {
		return networkMng;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());

		database = new HuozhuDbHelper(this);

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		deviceModel = Build.MODEL;
		systemVersion = Build.VERSION.RELEASE;
		publicKey = Base64Coder
				.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7IVy2/A4N7XBcljg0wwQZTraOaTVSLKlumSUCpi7ayCNWxD9MaJWg2KadsDpXAt1BUIjG2+23UZ2tK2J521eGIdpXHkdHp4yirKAIMj+fHFVMkflRpOvIE+pWulNEocJzCYKOuYIzT3D8CrlkQRXJ4iodO1apX6fDoRvOHNan7wIDAQAB");

		networkMng = new NetworkMng(this);
		networkMng.start();
		heartbeatTask = new HeartbeatTask(this);
		// The first heartbeat runs at once (delay 0), then every 20000 ms; the Timer is a field so
		// it lives as long as the App.
		timer.schedule(heartbeatTask, 0, 20000);

		SDKInitializer.initialize(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		database.close();

		if (networkMng != null) {
			networkMng.stop();
		}
	}

}
