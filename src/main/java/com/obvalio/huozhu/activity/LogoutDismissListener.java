package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

class LogoutDismissListener implements View.OnClickListener {

    final Main_two mainTwo;
    final Dialog dialog;

    LogoutDismissListener(Main_two main_two, Dialog dialog) {
        mainTwo = main_two;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        mainTwo.app.exitApp();
    }
}
