package com.obvalio.huozhu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("NewApi")
public class PrefsUtil {
	public static void clearPrefs(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("huozhu",
				Context.MODE_PRIVATE).edit();
		editor.clear();
		EditorCommitter.applyOrCommit(editor);
	}

	public static void putPref(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("huozhu",
				Context.MODE_PRIVATE).edit();

		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}

		EditorCommitter.applyOrCommit(editor);
	}

	public static Object getPref(Context context, String key, Object value) {
		SharedPreferences perference = context.getSharedPreferences("huozhu",
				Context.MODE_PRIVATE);

		if (value instanceof String) {
			return perference.getString(key, (String) value);
		} else if (value instanceof Integer) {
			return perference.getInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			return perference.getBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			return perference.getFloat(key, (Float) value);
		} else if (value instanceof Long) {
			return perference.getLong(key, (Long) value);
		}
		return null;
	}
}
