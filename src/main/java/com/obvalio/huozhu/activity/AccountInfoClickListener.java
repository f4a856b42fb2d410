/*
 * Click handler for a dialog shown from the Account activity: it starts the Information activity
 * from Account, then dismisses the dialog it was given.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class AccountInfoClickListener implements View.OnClickListener {
    final Account account;
    final Dialog dialog;

    AccountInfoClickListener(Account account, Dialog dialog) {
        this.account = account;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(account, Information.class);
        account.startActivity(intent);
        dialog.dismiss();
    }
}
