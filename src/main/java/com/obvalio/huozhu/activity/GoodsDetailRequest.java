package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GoodsDetailRequest extends JsonObjectRequest {
	final GoodsDetail goodsDetail;
	GoodsDetailRequest(GoodsDetail goodsdetail, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		goodsDetail = goodsdetail;
	}

	@Override
	public Map<String, String> getHeaders() {
		
		Map<String, String> detailHeaders = new HashMap<String, String>();
	    
		// As in the other requests here, each call returns a new map holding only Cookie, set to
		// the current session cookie.
		detailHeaders.put("Cookie",UserSession.getInstance().getCookie());
	    
		return detailHeaders;
	}
}
