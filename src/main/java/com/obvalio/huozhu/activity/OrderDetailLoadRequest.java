/*
 * Sends a Volley JSON request for the order detail screen that carries the current session.
 * Everything except the headers passes unchanged to JsonObjectRequest, which parses the reply into
 * a JSONObject for the listener.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class OrderDetailLoadRequest extends JsonObjectRequest {

    /**
     * Held for the caller; not read inside this class.
     */
    final OrderDetail orderDetail;

     OrderDetailLoadRequest(OrderDetail orderDetail, int method, String url, JSONObject jsonObject, Listener<JSONObject> listener, ErrorListener errorListener) {
        super(method, url, jsonObject, listener, errorListener);
        this.orderDetail = orderDetail;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Cookie is the only header this class adds.
        Map<String, String> header = new HashMap();
        header.put("Cookie", UserSession.getInstance().getCookie());
        return header;
    }
}
