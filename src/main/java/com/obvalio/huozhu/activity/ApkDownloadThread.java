/*
 * Background thread that downloads the update package for Main_two into StoragePaths.apkPath,
 * sending the session cookie and driving mainTwo.pd. A reply with no positive content length is
 * refused before any file is touched. After both streams are closed, the saved archive must match
 * the installed app's package name and signing certificates; otherwise it is deleted and
 * installation is skipped. Only a matching archive reaches installApk, and any failure dismisses
 * the dialog and prints the trace.
 */
package com.obvalio.huozhu.activity;

import android.content.Context;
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

class ApkDownloadThread extends Thread
{

    final Main_two mainTwo;

    ApkDownloadThread(Main_two main_two)
    {
        mainTwo = main_two;
    }

    @Override
    public void run()
    {
        int chunkCount = 0;
        super.run();
        try
        {
            FileOutputStream fileoutputstream = null;
            InputStream inputstream = null;
            try
            {
                URLConnection connection = (new URL("http://download.example/app/huozhu.apk")).openConnection();
                // The cookie is attached before connect, since request properties cannot be set
                // once the connection is open.
                connection.setRequestProperty("Cookie", UserSession.getInstance().getCookie());
                connection.connect();
                inputstream = connection.getInputStream();
                int contentLength = connection.getContentLength();
                // getContentLength returns -1 when the length is unknown. A known length is
                // required because it becomes the dialog maximum and the divisor of the percent.
                if (contentLength <= 0)
                    throw new RuntimeException("\u65E0\u6CD5\u83B7\u77E5\u6587\u4EF6\u5927\u5C0F ");
                if (inputstream == null) {
                    throw new RuntimeException("stream is null");
                }
                String dir = StoragePaths.apkPath;

                File file = new File(dir);

                // Any earlier file at the same path is removed before writing.
                if(file.exists()){
                    file.delete();
                }

                fileoutputstream = new FileOutputStream(dir);
                byte[] buffer = new byte[4096];
                // The maximum of 100 set when the dialog was created is replaced here by the byte
                // count.
                mainTwo.pd.setMax(contentLength);
                int downloaded = 0;
                int read;
                while ((read = inputstream.read(buffer)) != -1)
                {
                    fileoutputstream.write(buffer, 0, read);
                    downloaded += read;
                    // The progress is refreshed every tenth chunk
                    if (chunkCount % 10 == 0)
                    {
                        // Reads are up to 4096 bytes, so updates come after chunks 0, 10, 20 and
                        // so on; for example, 1,000,000 of 2,000,000 bytes gives a percent of 50.
                        mainTwo.pd.setProgress(downloaded);
                        int percent = (downloaded * 100) / contentLength;
                        mainTwo.pd.setProgress(downloaded);
                        mainTwo.pd.incrementProgressBy(percent);
                    }
                    chunkCount++;
                }
                try
                {
                    inputstream.close();
                }
                catch (Exception ignored) { }
            }
            finally
            {
                // The connection's stream is released on a failed download too
                if (inputstream != null) {
                    try
                    {
                        inputstream.close();
                    }
                    catch (Exception ignored) { }
                }
                if (fileoutputstream != null) {
                    fileoutputstream.close();
                }
            }
            // This runs only after the finally block has closed the output stream, so the archive
            // on disk is complete when it is checked.
            if (!matchesInstalledPackage(mainTwo, StoragePaths.apkPath)) {
                new File(StoragePaths.apkPath).delete();
                throw new RuntimeException("package signature does not match");
            }
            mainTwo.installApk();
        }
        catch (Exception exception)
        {
            mainTwo.pd.dismiss();
            exception.printStackTrace();
        }
    }

    /** Also used by WelcomeApkDownloadThread for Welcome's download. */
    static boolean matchesInstalledPackage(Context context, String apkPath) throws PackageManager.NameNotFoundException
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // A null archive means the file could not be parsed as a package. An archive with another
        // package name is rejected before any signatures are compared.
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException if this package is not found, and the
        // caller's catch then dismisses the dialog.
        PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // Arrays.equals compares the arrays element by element, so both must hold equal signatures
        // in the same order.
        return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
    }
}
