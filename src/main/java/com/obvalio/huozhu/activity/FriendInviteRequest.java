package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Same header rule as FriendListRequest: each call returns a new map holding only Cookie, set to
 * the session email.
 */
class FriendInviteRequest extends JsonObjectRequest {
	final FriendList friendList;

	FriendInviteRequest(FriendList friendLsit1, int i, String s, JSONObject jsonobject,
        Response.Listener<JSONObject> listener, Response.ErrorListener responseerrorlistener) {
		
		super(i, s, jsonobject, listener, responseerrorlistener);
		this.friendList = friendLsit1;
	}

	@Override
	public Map<String, String> getHeaders() {
		
		Map<String, String> friendListLoadHeaders = new HashMap<String, String>();
		
		friendListLoadHeaders.put("Cookie",UserSession.getInstance().getEmail());
		
		return friendListLoadHeaders;
	}
}
