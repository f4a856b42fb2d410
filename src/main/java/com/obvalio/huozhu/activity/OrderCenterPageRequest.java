/*
 * Volley JsonObjectRequest whose only change from the base class is getHeaders, which attaches the
 * session cookie; the constructor passes every request argument straight to the superclass.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class OrderCenterPageRequest extends JsonObjectRequest {
    final OrderCenter orderCenter;

    OrderCenterPageRequest(OrderCenter orderCenter, int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.orderCenter = orderCenter;
    }

    /**
     * Same header rule as OrderCenterListRequest: a Cookie header from UserSession.getCookie(),
     * read fresh each time Volley asks for headers.
     */
    @Override
    public Map<String, String> getHeaders() {
        // A fresh map per call means the header set returned here is exactly this one Cookie
        // entry.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
