/*
 * Error callback that keeps the Shop screen reference; its onErrorResponse makes no change to the
 * screen.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShopErrorListener implements Response.ErrorListener {

    final Shop shop;

    ShopErrorListener(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
