package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

class RechargeDismissListener implements View.OnClickListener {
    final Recharge recharge;
    final Dialog dialog;

     RechargeDismissListener(Recharge recharge, Dialog dialog) {
        this.recharge = recharge;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
