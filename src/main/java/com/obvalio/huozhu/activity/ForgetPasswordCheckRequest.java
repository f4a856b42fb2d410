/*
 * Sends the forgot-password code-check request with the current session cookie as a header.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码界面请求信息
 */
class ForgetPasswordCheckRequest extends JsonObjectRequest {

    final ForgetPassword activity;

    ForgetPasswordCheckRequest(ForgetPassword forgetPassword, int method, String url,
                               JSONObject json, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, json, listener, errorListener);
        this.activity = forgetPassword;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is made on every call, so a cookie set after the request was built is still
        // used. It is returned in place of the default headers.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", UserSession.getInstance().getCookie());
        return headers;
    }
}
