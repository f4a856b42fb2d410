/*
 * Wraps JsonObjectRequest for RegisterSuccess: the constructor forwards method, URL, optional JSON
 * body and both listeners unchanged, and the override only decides the headers. The raw Listener
 * and ErrorListener types accept any listener, but the parent parses the reply into a JSONObject
 * before calling them.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request for the register flow whose only extra header is a Cookie taken from the current
 * session.
 */
class RegisterSuccessUuidRequest extends JsonObjectRequest
{
    /**
     * Kept for the caller and not read inside this class.
     */
    final RegisterSuccess activity;
    
    RegisterSuccessUuidRequest(RegisterSuccess activity, int method, String url, JSONObject jsonRequest, Listener listener,
            ErrorListener errorListener)
    {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }
    
    /**
     * Volley reads headers when the request is sent, so the Cookie reflects the session at that
     * moment. A new map is built on each call.
     */
    @Override
    public Map<String, String> getHeaders()
    {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
