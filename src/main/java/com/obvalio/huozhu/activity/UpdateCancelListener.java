/*
 * Handles the update dialog button that declines the update: it cancels the dialog and exits the
 * whole app through Welcome's app object, so startup does not go on.
 */
package com.obvalio.huozhu.activity;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final Welcome welcome;

    UpdateCancelListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        welcome.app.exitApp();
    }
}
