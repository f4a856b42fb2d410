package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class OrderCenterListRequest extends JsonObjectRequest {
    final OrderCenter orderCenter;

    OrderCenterListRequest(OrderCenter orderCenter, int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.orderCenter = orderCenter;
    }

    /**
     * Every request carries a Cookie header whose value comes from UserSession.getCookie(). It is
     * read on each call, so it follows the current session.
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
