package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog button that only closes its dialog, leaving the order unchanged.
 */
class DismissClickListener2 implements View.OnClickListener {
    final OrderDetail orderDetail;
    final Dialog dialog;

    DismissClickListener2(OrderDetail orderDetail, Dialog dialog) {
        this.orderDetail = orderDetail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
