/*
 * Confirm handler on Settings. It closes settings.dialog, shows a horizontal 0 to 100 progress
 * dialog that Back cannot dismiss, and then starts downloadApk.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class UpdateProgressClickListener implements DialogInterface.OnClickListener {

    final Settings settings;

    UpdateProgressClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.dialog.cancel();
        settings.progressDialog = new ProgressDialog(settings);
        settings.progressDialog.setMax(100);
        settings.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        settings.progressDialog.setTitle("更新进度");
        settings.progressDialog.setCancelable(false);
        // Adding the negative of the current progress brings it to 0; for example, 40 plus -40
        // gives 0.
        settings.progressDialog.incrementProgressBy(-settings.progressDialog.getProgress());
        settings.progressDialog.show();
        settings.downloadApk();
    }

}
