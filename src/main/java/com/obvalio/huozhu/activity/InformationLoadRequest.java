/*
 * JSON request for loading the Information screen. It sends only a Cookie header, taken from
 * UserSession, in place of Volley's default headers.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class InformationLoadRequest extends JsonObjectRequest{
    final Information information;
    InformationLoadRequest(Information information, int method, String url, JSONObject jsonRequest,
            Listener<JSONObject> listener, ErrorListener errorListener){
        super(method, url, jsonRequest, listener, errorListener);
        this.information = information;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie",UserSession.getInstance().getCookie());
               return headers;
    }
}
