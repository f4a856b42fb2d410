/*
 * Any key event on the dialog cancels it, reloads the saved user and continues startup. A user id
 * of 0 goes to gotoLogin and any other id goes to login. Returning false leaves the key
 * unconsumed.
 */
package com.obvalio.huozhu.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WelcomeKeyListener implements DialogInterface.OnKeyListener {

    final Welcome welcome;

    WelcomeKeyListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        dialog.cancel();
        welcome.user = welcome.userStore.getUser();
        if (welcome.user.getUserId() == 0) {
            welcome.gotoLogin();
        } else {
            welcome.login();
        }
        return false;
    }

}
