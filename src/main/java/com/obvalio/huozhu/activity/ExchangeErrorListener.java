/*
 * Volley error callback for the exchange request. It dismisses the ShopExchange progress dialog,
 * then shows a short connection_exception toast, and leaves the screen open.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class ExchangeErrorListener implements Response.ErrorListener {

    final ShopExchange exchange;

    ExchangeErrorListener(ShopExchange exchange) {
        this.exchange = exchange;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        exchange.progressDialog.dismiss();
        Toast.makeText(exchange, R.string.connection_exception,
                Toast.LENGTH_SHORT).show();
    }
}
