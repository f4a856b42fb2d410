package com.obvalio.huozhu.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyCancelListener implements DialogInterface.OnKeyListener {

    final Main_two mainTwo;

    KeyCancelListener(Main_two main_two) {
        mainTwo = main_two;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyevent) {
        dialogInterface.cancel();
        return false;
    }
}
