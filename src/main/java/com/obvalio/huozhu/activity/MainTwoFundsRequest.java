/*
 * JSON request used by Main_two. The only behaviour it adds to JsonObjectRequest is the session
 * cookie header.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class MainTwoFundsRequest extends JsonObjectRequest {

    final Main_two mainTwo;

    MainTwoFundsRequest(Main_two mainTwo, int method, String url, JSONObject jsonRequest,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.mainTwo = mainTwo;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Each call builds a new map holding just Cookie, read from UserSession when Volley
        // prepares the send rather than at construction.
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("Cookie", UserSession.getInstance().getCookie());
        return hashmap;
    }
}
