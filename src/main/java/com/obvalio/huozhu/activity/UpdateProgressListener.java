package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class UpdateProgressListener implements DialogInterface.OnClickListener {

    final Main_two mainTwo;

    UpdateProgressListener(Main_two main_two) {
        mainTwo = main_two;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        mainTwo.updateDialog.cancel();
        mainTwo.progressDialog = new ProgressDialog(mainTwo);
        mainTwo.progressDialog.setMax(100);
        mainTwo.progressDialog.setProgressStyle(1);
        mainTwo.progressDialog.setTitle("\u66F4\u65B0\u8FDB\u5EA6");
        mainTwo.progressDialog.setCancelable(false);
        mainTwo.progressDialog.incrementProgressBy(-mainTwo.progressDialog.getProgress());
        mainTwo.progressDialog.show();
        mainTwo.downloadApk();
    }
}
