/*
 * Sends the JSON request for the exchange-detail screen with the current session cookie attached.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换详情历史界面请求参数
 */
class ExchangeDetailRequest extends JsonObjectRequest {

    final ExchangeDetail activity;

    ExchangeDetailRequest(ExchangeDetail exchangeDetail, int method, String url,
                          JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = exchangeDetail;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so the cookie is read from UserSession when Volley
        // sends the request, not when the request is created. The cookie is the map's only entry.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
