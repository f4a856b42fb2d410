/*
 * Handles a click on Welcome's update dialog: it closes that dialog, shows a non-cancellable
 * horizontal progress dialog and starts the download through Welcome.downloadApk.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class WelcomeOptionalUpdateListener implements DialogInterface.OnClickListener {
    final Welcome welcome;

    WelcomeOptionalUpdateListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        welcome.dialog.cancel();
        // A new dialog is created on every click and stored on Welcome, because the download
        // thread reads it from there.
        welcome.progressDialog = new ProgressDialog(welcome);
        welcome.progressDialog.setMax(100);
        welcome.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        welcome.progressDialog.setTitle("更新进度");
        welcome.progressDialog.setCancelable(false);
        // Subtracting the current progress returns the bar to zero.
        welcome.progressDialog.incrementProgressBy(-welcome.progressDialog.getProgress());
        welcome.progressDialog.show();
        // Called last so that progressDialog exists before any download code reads it.
        welcome.downloadApk();
    }
}
