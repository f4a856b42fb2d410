/*
 * A Volley JSON object request tied to a ShopExchange screen. Method, URL, body and callbacks pass
 * straight to JsonObjectRequest, and it differs from its parent only in the headers it sends.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ExchangeCookieRequest extends JsonObjectRequest{

    final ShopExchange exchange;
    /**
     * Arguments reach JsonObjectRequest unchanged, so the caller picks method and URL; the
     * listeners get either the parsed JSONObject or a VolleyError.
     */
    ExchangeCookieRequest(ShopExchange exchange, int method, String url,
                          JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.exchange = exchange;
    }

    /**
     * Replaces the default headers with a single Cookie header whose value comes from
     * UserSession.getCookie, read afresh on each call.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
