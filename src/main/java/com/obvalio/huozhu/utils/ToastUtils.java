/*
 * Shows short toasts from either a string or a string resource id; the other methods delegate to
 * the String show.
 */
package com.obvalio.huozhu.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。show / showMessage / showToast 是同一个提示的不同名字。
 */
public class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}
}
