package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class ShopListErrorListener implements Response.ErrorListener {
    final Shop shop;

    ShopListErrorListener(Shop shop) {
        this.shop = shop;
    }

    /**
     * Same cleanup as the success path; on a later page showEmptyState only moves the page back, so
     * the products already loaded stay.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        shop.showEmptyState();
        shop.lvShop.onRefreshComplete();
        shop.progressDialog.dismiss();
        Toast.makeText(shop, R.string.connection_exception,
                Toast.LENGTH_SHORT).show();
    }
}
