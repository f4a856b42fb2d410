/*
 * Volley request for the Shop product list. Method, URL, body and both callbacks go unchanged to
 * JsonObjectRequest.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ShopListCookieRequest extends JsonObjectRequest {

    final Shop shop;

    ShopListCookieRequest(Shop shop, int method, String url,
                      JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.shop = shop;
    }

    /**
     * Only a Cookie header is sent, its value from UserSession.getCookie, which
     * WelcomeResponseListener fills from "Cookie".
     */
    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call holds only this one entry, so no default Volley headers are
        // merged in.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
