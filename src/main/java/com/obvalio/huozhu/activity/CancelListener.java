/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed.
 */
package com.obvalio.huozhu.activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

    final Main_two mainTwo;

    CancelListener(Main_two main_two) {
        mainTwo = main_two;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
