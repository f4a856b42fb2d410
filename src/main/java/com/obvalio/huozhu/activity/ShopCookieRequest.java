/*
 * A Volley JsonObjectRequest for the Shop screen. It passes every constructor argument to its
 * parent and changes only the headers it sends.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ShopCookieRequest extends JsonObjectRequest {
    final Shop shop;

    ShopCookieRequest(Shop shop, int method, String url,
                      JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.shop = shop;
    }

    /**
     * Sends only a Cookie header, filled with what UserSession.setCookie stored from the Welcome
     * response's "Cookie" field.
     */
    @Override
    public Map<String, String> getHeaders() {
        // Built anew on each call, so the header carries the cookie that is current at send time,
        // and no other header is added.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
