/*
 * A Welcome JSON request that carries the session cookie. JsonObjectRequest receives the method,
 * URL, body and listeners as given, and getHeaders returns only a Cookie header read from
 * UserSession.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class WelcomeJsonRequest extends JsonObjectRequest {
    final Welcome welcome;

    WelcomeJsonRequest(Welcome welcome, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.welcome = welcome;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is built fresh on each call, so the current UserSession cookie is sent rather
        // than one captured at construction.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Cookie", UserSession.getInstance().getCookie());
        return hashMap;
    }
}
