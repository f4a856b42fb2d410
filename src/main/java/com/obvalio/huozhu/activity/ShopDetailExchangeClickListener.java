/*
 * Opens ShopExchange only when the user's score reaches the required score. An equal score counts,
 * so 100 against 100 opens it, while 99 does nothing.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.view.View;

class ShopDetailExchangeClickListener implements View.OnClickListener {

    final ShopDetail detail;

    ShopDetailExchangeClickListener(ShopDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (detail.userScore >= detail.requiredScore) {
            Intent intent = new Intent(detail, ShopExchange.class);
            detail.startActivity(intent);
        }
    }

}
