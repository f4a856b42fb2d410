package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley JSON request used by the friend list screen. Only getHeaders is overridden; method, URL,
 * body and listeners go straight to JsonObjectRequest.
 */
class FriendListRequest extends JsonObjectRequest {
	
    final FriendList friendList;
    
	FriendListRequest(FriendList friendList, int method, String url, JSONObject jsonRequest, 
				Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		
		super(method, url, jsonRequest, listener, errorListener);
		
		this.friendList = friendList;
	}

	@Override
	public Map<String, String> getHeaders() {
		
		Map<String, String> friendListHeaders = new HashMap<String, String>();
		
		// Each call builds a new map with a single Cookie header, whose value is the current
		// session's cookie.
		friendListHeaders.put("Cookie", UserSession.getInstance().getCookie());
		
		return friendListHeaders;
	}
}
