/*
 * JsonObjectRequest for the WaitReview order list. It forwards its arguments unchanged, differs
 * from its parent only in its headers, and keeps the WaitReview screen it was made for.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class WaitReviewCookieRequest extends JsonObjectRequest {

    final WaitReview review;
    WaitReviewCookieRequest(WaitReview review, int method, String url,
                            JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.review = review;
    }

    /**
     * Sends only a Cookie header, taking UserSession.getCookie at request time, the value
     * WelcomeResponseListener stored from "Cookie".
     */
    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call drops Volley's default headers, so the cookie is the only header
        // sent.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
