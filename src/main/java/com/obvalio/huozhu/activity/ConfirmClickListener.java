package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Posts the give-up request with state "1" before closing the current dialog.
 */
class ConfirmClickListener implements View.OnClickListener {
    final OrderDetail orderDetail;
    final Dialog dialog;

    ConfirmClickListener(OrderDetail orderDetail, Dialog dialog) {
        this.orderDetail = orderDetail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        orderDetail.postGiveUp("1");
        dialog.dismiss();
    }
}
