/*
 * Dialog button handler that only cancels the dialog it was pressed on; the Settings reference is
 * stored but not read here.
 */
package com.obvalio.huozhu.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

    final Settings settings;

    CancelClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }

}
