/*
 * Turns each byte into two hex digits from a fixed table, high nibble first.
 */
package com.obvalio.huozhu.utils;

/**
 * 把 RSA 密文写成字符串 (RsaUtil)。
 * 采用十六进制 (小写, 每字节两位, 不补分隔符): 每个 128 字节的密文块正好 256 个字符,
 * 多个块直接相连后服务端也能按 256 个字符切开。
 */
public class ByteEncoder {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The mask undoes sign extension: for byte -1, (b >> 4) is -1 and masking gives 15.
			sb.append(HEX[(b >> 4) & 0x0f]);
			sb.append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}
}
