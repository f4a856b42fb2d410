/*
 * Sends the exchange-record JSON request with the session cookie attached.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换记录界面请求参数
 */
class ExchangeRecordRequest extends JsonObjectRequest {

    final ExchangeRecord activity;

    ExchangeRecordRequest(ExchangeRecord exchangeRecord, int method, String url,
                          JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = exchangeRecord;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Built fresh on each call, so the cookie current at send time is used. This map is
        // returned in place of Volley's default empty header map.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
