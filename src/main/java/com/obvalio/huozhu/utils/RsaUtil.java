package com.obvalio.huozhu.utils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
	public static String encryptByPublicKey(String data, RSAPublicKey publicKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
	    Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
	    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
	    
	    // 模长
	    int key_len = publicKey.getModulus().bitLength() / 8;
	    // 加密数据长度
	    int encrypt_len = key_len - 11;
	    // 如果明文字节数大于模长-11则要分组加密
	    byte[] bytes = data.getBytes();
	    String lastStr = "";
	    for (int i = 0; i < bytes.length; i += encrypt_len) {
	      lastStr += ByteEncoder.encode(cipher.doFinal(bytes, i, Math.min(encrypt_len, bytes.length - i)));
	    }
	    return lastStr;
	}

	public static RSAPublicKey loadPublicKey(byte[] encodedKey) 
	  throws NoSuchAlgorithmException, InvalidKeySpecException {
	    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
	    // RSA非对称加密算法
	    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	    // 取公钥匙对象
	    return (RSAPublicKey) keyFactory.generatePublic(keySpec);
	}

	public static String[] splitString(String data, int encrypt_len) {
	    int tuples = data.length() / encrypt_len;
	    int left = data.length() % encrypt_len;
	    String[] lastStr;
	    
	    if (left != 0) 
            tuples += 1; 
	    lastStr = new String[tuples];
	    for (int i = 0; i < tuples; i++) {
            if (i == tuples - 1 && left != 0)
            	lastStr[i] = data.substring(i*encrypt_len, i*encrypt_len+left);
            else
                lastStr[i] = data.substring(i*encrypt_len, i*encrypt_len+encrypt_len);
	    }
	    return lastStr;
	}
}
