/*
 * Carries the invite POST built by FriendList.inviteFriends, whose JSON body holds the ticked
 * phone numbers, through Volley with the session cookie attached.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Same header rule as FriendListRequest: each call returns a new map holding only Cookie, set to
 * the session cookie.
 */
class FriendInviteRequest extends JsonObjectRequest {
	final FriendList friendList;

	FriendInviteRequest(FriendList friendList, int method, String url, JSONObject jsonRequest,
        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		
		super(method, url, jsonRequest, listener, errorListener);
		this.friendList = friendList;
	}

	@Override
	public Map<String, String> getHeaders() {
		
		Map<String, String> headers = new HashMap<String, String>();
		
		// The cookie is read when Volley asks for the headers at send time, not when the request
		// is constructed.
		headers.put("Cookie",UserSession.getInstance().getCookie());
		
		return headers;
	}
}
