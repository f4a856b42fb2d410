package com.obvalio.huozhu.utils;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EditorCommitter {
	// Editor.apply() looked up by reflection; falls back to commit() when unavailable
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static final Method applyMethod = findApplyMethod();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Method findApplyMethod() {
		try {
			return SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException unused) {
			// fall through
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void applyOrCommit(SharedPreferences.Editor editor) {
		if (applyMethod != null) {
			try {
				applyMethod.invoke(editor);
				return;
			} catch (IllegalArgumentException ignored) {
				// fall through
			} catch (IllegalAccessException ignored) {
				// fall through
			} catch (InvocationTargetException ignored) {
				// fall through
			}
		}
		editor.commit();
	}
}
