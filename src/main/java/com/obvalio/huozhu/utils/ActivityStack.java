/*
 * Static registry of open activities that can finish them all at once, either every one of them or
 * all but the Login screens.
 */
package com.obvalio.huozhu.utils;

import android.app.Activity;

import com.obvalio.huozhu.activity.Login;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开过的界面, 用于退出时一起关闭。
 * 同一界面可能被加入两次 (BaseActivity 和 initViews), 已关闭的界面在加入新界面时移除。
 */
public class ActivityStack {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Walks backwards so that removing an index does not skip the next entry.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
		// contains uses equals, so a repeated registration leaves a single entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 关闭所有界面
	 */
	public static void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/**
	 * 关闭除登录界面外的所有界面
	 */
	public static void finishAllExceptLogin() {
		List<Activity> logins = new ArrayList<Activity>();
		for (Activity activity : activities) {
			if (activity instanceof Login) {
				logins.add(activity);
			} else if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Login instances are kept even when already finishing, and the old list is replaced
		// instead of cleared.
		activities = logins;
	}

	/**
	 * 同 finishAll()
	 */
	public static void finishActivity() {
		finishAll();
	}
}
