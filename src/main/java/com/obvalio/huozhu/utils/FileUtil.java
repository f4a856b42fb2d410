package com.obvalio.huozhu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {
	
	public static String getControlMsg(Context context, String name)
	{
		SharedPreferences prefs = context.getSharedPreferences("controlmsg", Context.MODE_PRIVATE);
		return prefs.getString(name, "");
	}

	public static void putControlMsg(Context context, String name, String value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("controlmsg", Context.MODE_PRIVATE).edit();
		editor.putString(name, value);
		editor.commit();
	}
	
	public static void copyFile(String oldPath, String newPath) { 
		File newFile = new File(newPath);
		if (newFile.exists()) {
			newFile.delete();
		}
		try { 
			int bytesum = 0; 
			int byteread = 0; 
			File oldfile = new File(oldPath); 
			if (oldfile.exists()) { // 文件存在时 
				try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件 
						FileOutputStream fs = new FileOutputStream(newPath)) { 
					byte[] buffer = new byte[1024 * 10]; 
					while ( (byteread = inStream.read(buffer)) != -1) { 
						bytesum += byteread; // 字节数 文件大小 
						System.out.println(bytesum); 
						fs.write(buffer, 0, byteread); 
					} 
				} 
			} 
			oldfile.delete();
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	} 
	
	public static boolean makeDirs(String filePath) {
		boolean flag = false;
		try {
			File targetFile = new File(filePath);
			if(targetFile.isDirectory())
				return true;
			File pFile = targetFile.getParentFile();
			if(!pFile.exists()) {
				flag = makeDirs(pFile.getAbsolutePath());
			}
			flag = targetFile.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
