/*
 * Click handler that dismisses its dialog and then exits through Main_two's app object, without
 * the logout steps LogoutConfirmListener performs.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

class LogoutDismissListener implements View.OnClickListener {

    final Main_two mainTwo;
    final Dialog dialog;

    LogoutDismissListener(Main_two mainTwo, Dialog dialog) {
        this.mainTwo = mainTwo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        mainTwo.app.exitApp();
    }
}
