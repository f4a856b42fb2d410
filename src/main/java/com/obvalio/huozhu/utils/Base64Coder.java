/*
 * Decodes Base64 text into raw bytes with the android.util.Base64 DEFAULT flags.
 */
package com.obvalio.huozhu.utils;

import android.util.Base64;

/**
 * 标准 Base64 解码 (用于 App 中的 RSA 公钥)
 */
public class Base64Coder {

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
