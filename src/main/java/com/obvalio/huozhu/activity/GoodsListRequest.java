/*
 * JSON request for the first goods-list load that sends the session cookie as its only header. The
 * GoodsList reference is stored but not read here.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GoodsListRequest extends JsonObjectRequest {
	final GoodsList goodsList;
	GoodsListRequest(GoodsList goodslist, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		goodsList = goodslist;
	}

	/**
	 * Volley asks for headers when it performs the request, so the cookie is read from UserSession
	 * at send time rather than when the request object is built.
	 */
	@Override
	public Map<String, String> getHeaders() {
		
		Map<String, String> goodsListHeaders = new HashMap<String, String>();
	    
		// Each call returns a new map holding only Cookie, set to the current session cookie.
		goodsListHeaders.put("Cookie",UserSession.getInstance().getCookie());
	    
		return goodsListHeaders;
	}
	
}
