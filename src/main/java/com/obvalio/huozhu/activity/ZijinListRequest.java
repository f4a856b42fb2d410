/*
 * A ZijinList JSON request that sends the session cookie. The method, URL, body and both listeners
 * go unchanged to JsonObjectRequest, and getHeaders provides one Cookie header taken from
 * UserSession.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ZijinListRequest extends JsonObjectRequest {
    final ZijinList zijinList;

    ZijinListRequest(ZijinList zijinList, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.zijinList = zijinList;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is rebuilt each time Volley asks for headers, so the latest session cookie goes
        // out with each send.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Cookie", UserSession.getInstance().getCookie());
        return hashMap;
    }
}
