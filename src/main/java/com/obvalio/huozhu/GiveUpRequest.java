/*
 * Volley JSON request that keeps the BaseActivity it was built for and sends the current
 * UserSession cookie as its only header.
 */
package com.obvalio.huozhu;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GiveUpRequest extends JsonObjectRequest{
    final BaseActivity activity;

    GiveUpRequest(BaseActivity activity, int method, String url, JSONObject jsonRequest,
                        Listener<JSONObject> listener, ErrorListener errorListener){
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // A fresh map is built on every call, so the cookie is read when Volley sends the request
        // rather than when the request is created.
        headers.put("Cookie",UserSession.getInstance().getCookie());
        return headers;
    }
}
