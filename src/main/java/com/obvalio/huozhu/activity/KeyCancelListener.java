/*
 * Cancels the dialog on every key event of any key, both down and up. Returning false leaves the
 * event unconsumed.
 */
package com.obvalio.huozhu.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyCancelListener implements DialogInterface.OnKeyListener {

    final Main_two mainTwo;

    KeyCancelListener(Main_two mainTwo) {
        this.mainTwo = mainTwo;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        dialogInterface.cancel();
        return false;
    }
}
