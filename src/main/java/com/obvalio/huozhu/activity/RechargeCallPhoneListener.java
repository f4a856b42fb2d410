package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RechargeCallPhoneListener implements View.OnClickListener {
    final Recharge recharge;
    final Dialog dialog;

     RechargeCallPhoneListener(Recharge recharge, Dialog dialog) {
        this.recharge = recharge;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Uri uri = Uri.parse("tel:" + "4000000000");
        this.recharge.startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }
}
