/*
 * Handles the dialog button that skips an update: it closes the dialog and reloads the stored user
 * into Welcome, then goes to login when the user id is 0 and logs in otherwise.
 */
package com.obvalio.huozhu.activity;

import android.content.DialogInterface;

class SkipUpdateListener implements DialogInterface.OnClickListener {
    final Welcome welcome;

    SkipUpdateListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        welcome.user = welcome.userStore.getUser();
        if (welcome.user.getUserId() == 0) {
            welcome.gotoLogin();
        } else {
            welcome.login();
        }
    }
}
