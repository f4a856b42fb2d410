/*
 * Dialog-button handler that replaces the Settings prompt with a horizontal, non-cancelable
 * progress dialog and starts the download. It assigns settings.progressDialog before downloadApk,
 * so code that reads that field from then on works with this new dialog.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Same steps as UpdateProgressClickListener: starts the download behind a new progress dialog.
 */
class SettingsOptionalUpdateListener implements DialogInterface.OnClickListener{
    final Settings settings;

    SettingsOptionalUpdateListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.dialog.cancel();
        settings.progressDialog = new ProgressDialog(settings);
        // SettingsApkDownloadThread replaces this max with the file's byte count once the size is
        // known.
        settings.progressDialog.setMax(100);
        settings.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        settings.progressDialog.setTitle("更新进度");
        settings.progressDialog.setCancelable(false);
        // Resets progress to 0 before the dialog is shown.
        settings.progressDialog.incrementProgressBy(-settings.progressDialog.getProgress());
        settings.progressDialog.show();
        settings.downloadApk();
    }

}
