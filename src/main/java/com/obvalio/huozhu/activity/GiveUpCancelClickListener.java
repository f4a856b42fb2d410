/*
 * Dismisses the single Dialog it was built with and sends no request.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog button that only closes its dialog, leaving the order unchanged.
 */
class GiveUpCancelClickListener implements View.OnClickListener {
    final OrderDetail orderDetail;
    final Dialog dialog;

    GiveUpCancelClickListener(OrderDetail orderDetail, Dialog dialog) {
        this.orderDetail = orderDetail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
