/*
 * Downloads the update package on a background thread into StoragePaths.apkPath, sending the
 * session cookie, and feeds byte counts into the Welcome screen's progress dialog as it goes. Once
 * the file is written and closed it is checked with ApkDownloadThread.matchesInstalledPackage: a
 * mismatch deletes the file, and a match hands over to Welcome.installApk. Every failure (no
 * length, a read error, a mismatch) lands in one catch. That catch closes the streams, dismisses
 * the dialog and continues start-up with either the login screen or a login, depending on the
 * saved account.
 */
package com.obvalio.huozhu.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.UserSession;

class WelcomeApkDownloadThread extends Thread {
    /**
     * progressDialog is read from this object, so it must be set before run starts, as
     * WelcomeOptionalUpdateListener does before calling downloadApk.
     */
    final Welcome welcome;

    WelcomeApkDownloadThread(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void run() {

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        super.run();

        try {
            URL APKUrl = new URL("http://app-host.example/app/huozhu.apk");
            URLConnection connection = APKUrl.openConnection();
            connection.setRequestProperty("Cookie", UserSession.getInstance().getCookie());
            connection.connect();
            inputStream = connection.getInputStream();
            // getContentLength gives -1 when the server sends no length; that case is rejected
            // below, so the percentage division later never divides by zero.
            int length = connection.getContentLength();

            if (length <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (inputStream == null) {
                throw new RuntimeException("stream is null");
            }
            // Any package left at this path from an earlier run is deleted before writing starts.
            File APKFile = new File(StoragePaths.apkPath);
            if (APKFile.exists()) {
                APKFile.delete();
            }
            fileOutputStream = new FileOutputStream(StoragePaths.apkPath);
            byte[] buf = new byte[4096];
            int downloadSize = 0;

            int count = 0;

            // The bar's maximum is the byte length, so setProgress(downloadSize) shows bytes done
            // out of total.
            welcome.progressDialog.setMax(length);

            while (true) {
                int numRead = inputStream.read(buf);
                if (numRead == -1) {
                    break;
                }
                fileOutputStream.write(buf, 0, numRead);
                downloadSize += numRead;
                // The dialog is updated only on the first read and every tenth read after it
                // (reads 0, 10, 20 and so on), not on every 4096-byte buffer.
                if (count % 10 == 0) {
                    welcome.progressDialog.setProgress(downloadSize);
                    // Percentage of bytes received, e.g. 409600 of 1024000 bytes gives 40.
                    int result = (downloadSize * 100) / length;

                    welcome.progressDialog.setProgress(downloadSize);
                    welcome.progressDialog.incrementProgressBy(result);
                }
                count++;
            }

            try {
                inputStream.close();
            } catch (Exception e2) {
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    throw e;
                }
            }
            // This runs only after both streams are closed, so the check reads the complete file;
            // a mismatch removes the file and takes the failure path below.
            if (!ApkDownloadThread.matchesInstalledPackage(welcome, StoragePaths.apkPath)) {
                new File(StoragePaths.apkPath).delete();
                throw new RuntimeException("package signature does not match");
            }
            welcome.installApk();
        } catch (Exception e) {
            // release the partial file and the connection before falling back to the normal start-up flow
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    // A close failure here replaces the original exception, so the trace printed
                    // at the end is the close error.
                    e = e3;
                }
            }
            welcome.progressDialog.dismiss();
            // A userId of 0 means no saved account, which sends the user to the login screen
            // instead of logging in.
            welcome.user = welcome.userStore.getUser();
            if (welcome.user.getUserId() == 0) {
                welcome.gotoLogin();
            } else {
                welcome.login();
            }
            e.printStackTrace();
        }
    }
}
