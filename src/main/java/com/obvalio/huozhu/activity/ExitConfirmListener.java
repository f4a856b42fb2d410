/*
 * Dialog button handler that cancels the dialog first and then calls exitApp on Main_two's app
 * object.
 */
package com.obvalio.huozhu.activity;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final Main_two mainTwo;

    ExitConfirmListener(Main_two main_two) {
        mainTwo = main_two;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        mainTwo.app.exitApp();
    }
}
