/*
 * Fetches a URL on a new thread into localPath through a .tmp file that is renamed on success,
 * then decodes the file and posts the bitmap to the ImageView on the main looper. On any failure
 * the temporary file is deleted and the view is left unchanged; a null view means the file is only
 * saved.
 */
package com.obvalio.huozhu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片到本地文件, 给了 ImageView 时下载完成后显示在上面。
 * 下载在后台线程进行, 显示在主线程。
 * 两个字符串参数 (调用处传 "0"/"1", "1"/"1") 不使用。
 */
public class ImageDownloader {

	public static void download(final ImageView imageView,
			final String localPath, final String url, String flag1,
			String flag2, Context context) {
		// The handler is created on the caller's thread but bound to the main looper, so the
		// posted Runnable runs on the UI thread wherever download is called from.
		final Handler handler = new Handler(context.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				File file = new File(localPath);
				File tmp = new File(localPath + ".tmp");
				try {
					file.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// An HTTP error status makes getInputStream throw, which lands in the catch
					// below.
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					conn.disconnect();
					// 下载完整后才放到 localPath, 避免留下半个文件被当成已下载
					tmp.renameTo(file);
				} catch (Exception e) {
					e.printStackTrace();
					tmp.delete();
					return;
				}
				if (imageView != null) {
					// Decoding stays on the background thread and only setImageBitmap is posted; a
					// file that is not an image decodes to null, and then nothing is shown.
					final Bitmap bitmap = BitmapFactory.decodeFile(localPath);
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * 同 download()
	 */
	public static void loadImage(ImageView imageView, String localPath,
			String url, String flag1, String flag2, Context context) {
		download(imageView, localPath, url, flag1, flag2, context);
	}
}
