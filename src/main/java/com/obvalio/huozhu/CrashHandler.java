/*
 * Process-wide uncaught-exception handler, set up once by App.onCreate through init. On a crash it
 * puts device and time details into extraInfo and writes a report with the stack trace and cause
 * chain to a timestamped file in the private ErrLog directory. It also stores a JSON summary under
 * the "info" preference, then arms a one-second alarm to reopen Welcome and calls App.exitApp.
 * handleException always returns true, so the default handler saved by init is not called on this
 * path.
 */
package com.obvalio.huozhu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.activity.Welcome;
import com.obvalio.huozhu.utils.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	// 系统默认的异常处理器
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler 实例
	private static CrashHandler instance;
	// 程序的 Context 对象
	private Context context;
	// 用来存储设备信息和异常信息
	private Map<String, String> extraInfo = new LinkedHashMap<String, String>();
	// 用于格式化日期,作为日志文件名的一部分
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	private App app;
	private RequestQueue requestQueue;

	/** 保证只有一个 CrashHandler 实例 */
	private CrashHandler() {

	}

	/** 获取 CrashHandler 实例 , 单例模式 */
	public static CrashHandler getInstance() {
		// The instance is created on the first call; App.onCreate makes that call during startup,
		// before any crash can reach uncaughtException.
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 处理该异常，收集设备信息并保存错误日志
	 * 
	 * @return 始终返回 true
	 */
	private boolean handleException(final Throwable ex) {
		// A null throwable skips collection and logging but still returns true.
		if (ex != null) {

			ex.getLocalizedMessage();

			// collect device info
			collectDeviceInfo(context);

			// 保存错误日志到文件
			saveErrorLog(ex);
		}
		return true;
	}

	/**
	 * 保存错误信息到文件
	 * 
	 * @param ex
	 *            异常
	 * @return 返回文件名
	 */
	private String saveErrorLog(Throwable ex) {
		String fileName = null;
		try {
			// The pattern gives fourteen digits from year to second, so two crashes in the same
			// second map to the same file name.
			fileName = "error_" + dateFormat.format(new Date()) + ".log";
			File fileDir = context.getDir("ErrLog", Context.MODE_PRIVATE);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(fileDir.getPath() + "/"
					+ fileName);
			fos.write(buildErrorReport(ex).toString().getBytes());
			fos.close();
			// Any I/O failure is logged and null is returned; handleException ignores the return
			// value either way.
			return fileName;
		} catch (Exception e) {
			Log.e("info", "an error occured while writing file...", e);
		}
		return null;
	}

	/** 构建错误信息,其中包括设备信息、异常的堆栈信息 */
	private StringBuffer buildErrorReport(Throwable ex) {
		// Relies on collectDeviceInfo having already filled title, time and id; handleException
		// calls it first.
		StringBuffer errBuffer = new StringBuffer();

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// The loop follows getCause until it reaches null, writing each cause's trace after the
		// top-level one.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		Log.e("info", result);
		// "msg" is inserted after title, time and id, so the LinkedHashMap lists it last in the
		// text report.
		extraInfo.put("msg", result);

		for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
			errBuffer.append(entry.getKey() + "：" + entry.getValue() + "\n");
		}

		// 保存到本地配置
		String error = "[{" + "\"title\":" + JSONObject.quote(extraInfo.get("title")) + ","
				+ "\"sender\":\"android\"," + "\"msg\":"
				+ JSONObject.quote(extraInfo.get("msg")) + "," + "\"id\":\""
				+ UserSession.getInstance().getUserId() + "\","
				+ "\"time\":\"" + extraInfo.get("time") + "\"" + "}";
		error += "]";
		// The summary is a one-element JSON array; title and msg pass through JSONObject.quote,
		// while id and time are concatenated directly as an int and a string of digits and
		// separators.
		PrefsUtil.putPref(context, "info", error);
		return errBuffer;
	}

	/** 初始化 */
	public void init(Context context) {
		// The context kept here is used later for the log file, the preference and the alarm, so
		// init must run before any crash.
		this.context = context;
		app = (App) context.getApplicationContext();
		// 获取volley请求队列
		requestQueue = Volley.newRequestQueue(context);
		// 获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置系统默认的UncaughtException处理器为本类
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/** 收集设备信息 */
	public void collectDeviceInfo(Context ctx) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; no field is zero-padded, so month 7, day 3
		// at 09:05 yields "-7-3 9:5" after the year.
		String time = "" + cal.get(Calendar.YEAR);
		time += "-" + (cal.get(Calendar.MONTH) + 1);
		time += "-" + cal.get(Calendar.DAY_OF_MONTH);
		time += " " + cal.get(Calendar.HOUR_OF_DAY);
		time += ":" + cal.get(Calendar.MINUTE);
		// Manufacturer and brand are joined with no separator.
		extraInfo.put("title", Build.MANUFACTURER + Build.BRAND);
		extraInfo.put("time", time);
		extraInfo.put("id", UserSession.getInstance().getUserId() + "");
	}

	/**
	 * 当 UncaughtException 发生时会转入该方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Since handleException always returns true, the condition is false and the restart branch
		// runs.
		ex.printStackTrace();
		if (!handleException(ex) && defaultHandler != null) {
			// 如果自定义错误处理没有处理,则交给系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 重启整个程序
			Intent intent = new Intent(context.getApplicationContext(),
					Welcome.class);

			// Request code 0 with FLAG_ACTIVITY_NEW_TASK; the alarm fires 1000 ms later on the
			// wall clock, after exitApp has ended the process.
			PendingIntent restartIntent = PendingIntent.getActivity(
					context.getApplicationContext(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			AlarmManager mgr = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
					restartIntent); // 1秒钟后重启应用
			// 退出程序
			app.exitApp();
		}
	}
}
