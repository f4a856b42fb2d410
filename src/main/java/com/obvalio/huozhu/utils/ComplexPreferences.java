/*
 * Holds one SharedPreferences editor per instance. putObject either stores a Gson JSON string or
 * removes the key, and nothing is saved until commit.
 */
package com.obvalio.huozhu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 以 JSON (Gson) 形式把对象存进 SharedPreferences。
 */
public class ComplexPreferences {
	private SharedPreferences.Editor editor;
	private Gson gson = new Gson();

	private ComplexPreferences(Context context, String name, int mode) {
		editor = context.getSharedPreferences(name, mode).edit();
	}

	public static ComplexPreferences getComplexPreferences(Context context,
			String name, int mode) {
		return new ComplexPreferences(context, name, mode);
	}

	/**
	 * 对象为 null 时删除该项
	 */
	public void putObject(String key, Object object) {
		if (object == null) {
			editor.remove(key);
		} else {
			editor.putString(key, gson.toJson(object));
		}
	}

	public void commit() {
		// Writes every change put since this instance was created, synchronously; edits are not
		// saved if this is never called.
		editor.commit();
	}
}
