/*
 * Fixed file locations under external storage, computed once when the class loads: the app
 * directory, the installer file, and the picture and upload folders, each ending in a separator.
 */
package com.obvalio.huozhu;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

	// 外部存储根目录
	public static final String rootDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separatorChar;
	
	// 应用程序主目录
	public static final String appDir = rootDir + "com.obvalio.huozhu" + File.separatorChar;
	
	// 安装包路径
	public static final String apkPath = appDir + "huozhu.apk";
	
	/******************* 应用程序自定义存储文件夹 **************************************/
	
	// 图片目录
	public static final String pictureDir = appDir + "picture/";
	// 上传目录
	public static final String uploadDir = appDir + "upload/";
	
}
