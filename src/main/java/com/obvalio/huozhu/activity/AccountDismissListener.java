package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

class AccountDismissListener implements View.OnClickListener {
    final Account account;
    final Dialog dialog;

     AccountDismissListener(Account account, Dialog dialog) {
        this.account = account;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
