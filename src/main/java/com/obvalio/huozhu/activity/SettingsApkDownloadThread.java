/*
 * Runs the app update download off the main thread for Settings. It streams a fixed URL, with the
 * session Cookie, into StoragePaths.apkPath and drives activity.progressDialog while reading. It
 * then compares the file with the installed app before calling installApk. The activity's
 * progressDialog must be set before start, since every step uses it without a null check.
 */
package com.obvalio.huozhu.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * Downloads the client APK to StoragePaths.apkPath. It installs the file only if its package and
 * signatures match the installed app.
 */
class SettingsApkDownloadThread extends Thread
{
    
    final Settings activity;
    
    SettingsApkDownloadThread(Settings activity)
    {
        this.activity = activity;
    }
    
    public void run()
    {
        super.run();
        // Both start null so the finally block can tell which streams were opened.
        FileOutputStream fos = null;
        InputStream is = null;
        try
        {
            try
            {
                // Fixed address; nothing from Settings changes where the file comes from.
                URL url = new URL("http://downloads.example/app/client.apk");
                // openConnection does not contact the server yet, so the Cookie property must be
                // set before connect.
                URLConnection conn = url.openConnection();
                // The same session Cookie the Volley requests send.
                conn.setRequestProperty("Cookie", UserSession.getInstance().getCookie());
                conn.connect();
                
                // 读取下载内容，并写入存储卡
                is = conn.getInputStream();
                int fileSize = conn.getContentLength();
                // getContentLength gives -1 when the size is unknown. A positive size is needed
                // for setMax and for the percentage division below.
                if (fileSize <= 0)
                {
                    throw new RuntimeException("无法获知文件大小 ");
                }
                
                if (is == null)
                {
                    throw new RuntimeException("stream is null");
                }
                
                // 将输入流写入文件
                String apkPath = StoragePaths.apkPath;
                File file = new File(apkPath);
                // Any earlier download at this path is removed before writing.
                if (file.exists())
                {
                    // FileOutputStream also truncates an existing file, so writing starts from
                    // empty either way.
                    file.delete();
                }
                fos = new FileOutputStream(apkPath);
                // At most 4096 bytes per read; read may return fewer, and curSize counts only what
                // was actually written.
                byte[] buf = new byte[4096];
                // 已读出流大小
                int readSize = 0;
                // 当前进度
                int curSize = 0;
                // 每读取10次刷新一次进度
                int readCount = 0;
                // Replaces the max set by the caller (100 in SettingsOptionalUpdateListener) with
                // the byte count.
                activity.progressDialog.setMax(fileSize);
                
                while ((readSize = is.read(buf)) != -1)
                {
                    fos.write(buf, 0, readSize);
                    curSize += readSize;
                    // Example: if every read fills the buffer, a 100000-byte file takes 25 reads,
                    // and only reads 0, 10 and 20 update the dialog, after 4096, 45056 and 86016
                    // bytes.
                    if (readCount % 10 == 0)
                    {
                        activity.progressDialog.setProgress(curSize);
                        // percent is the percentage done. For example, 4096 of 40960 bytes gives
                        // 409600 / 40960 = 10.
                        int percent = curSize * 100 / fileSize;
                        activity.progressDialog.setProgress(curSize);
                        activity.progressDialog.incrementProgressBy(percent);
                    }
                    readCount++;
                }
                // Closed here on success; the finally block closes it again on every path, and any
                // exception from either close is ignored.
                try
                {
                    is.close();
                }
                catch (Exception ex)
                {
                    
                }
            }
            finally
            {
                // The connection's stream is released on a failed download too
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (Exception ex)
                    {
                    }
                }
                // Closed here so the file is complete before its signatures are read below.
                if (fos != null)
                {
                    // If this close throws, the exception reaches the outer catch and the
                    // signature check is skipped.
                    fos.close();
                }
            }
            // A mismatched file is deleted before the throw, so installApk never sees it. The
            // throw ends in the catch, which closes the dialog.
            if (!isSignedAsInstalledApp(StoragePaths.apkPath))
            {
                new File(StoragePaths.apkPath).delete();
                throw new RuntimeException("安装包签名与当前应用不一致");
            }
            // Called from this worker thread, not from the main thread.
            activity.installApk();
        }
        catch (Exception e)
        {
            // Every failure, from network, file or signature check, ends here with the dialog
            // closed and nothing installed.
            activity.progressDialog.dismiss();
            // The error is only printed; no toast is shown.
            e.printStackTrace();
        }
    }
    
    /**
     * False if the archive can't be parsed, has no signatures, or names another package.
     */
    private boolean isSignedAsInstalledApp(String apkPath) throws Exception
    {
        PackageManager pm = activity.getPackageManager();
        // GET_SIGNATURES fills the signatures array on both PackageInfo results.
        PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !installed.packageName.equals(archive.packageName))
        {
            return false;
        }
        // Arrays.equals needs the same signatures in the same order.
        return Arrays.equals(installed.signatures, archive.signatures);
    }
}
