/*
 * Dialog button handler that starts the update download. It cancels mainTwo.dgUpdate, replaces
 * mainTwo.pd with a new horizontal, non-cancelable progress dialog, shows it and calls
 * downloadApk.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final Main_two mainTwo;

    UpdateConfirmListener(Main_two mainTwo) {
        this.mainTwo = mainTwo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        mainTwo.dgUpdate.cancel();
        mainTwo.pd = new ProgressDialog(mainTwo);
        mainTwo.pd.setMax(100);
        mainTwo.pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mainTwo.pd.setTitle("\u66F4\u65B0\u8FDB\u5EA6");
        mainTwo.pd.setCancelable(false);
        // Subtracting the current progress brings the bar back to zero.
        mainTwo.pd.incrementProgressBy(-mainTwo.pd.getProgress());
        mainTwo.pd.show();
        // mainTwo.pd is replaced before this call, and ApkDownloadThread and the reply listeners
        // read that same field.
        mainTwo.downloadApk();
    }
}
