/*
 * POST request from AddressManager.saveAddress in edit mode, whose JSON body holds addressId with
 * province, city, county and place, authenticated by the session cookie.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.huozhu.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The manager field is stored but not read in this class.
 */
class AddressUpdateRequest extends JsonObjectRequest 
{

	final AddressManager manager;
	
	AddressUpdateRequest(AddressManager addressmanager, int method, String url,
			JSONObject jsonRequest, Listener<JSONObject> listener,
			ErrorListener errorListener)
	{
		super(method, url, jsonRequest, listener, errorListener);
		this.manager = addressmanager;
	}

	
	// 请求发送用户session
	@Override
	public Map<String, String> getHeaders()
	{
		// A new map is built on every call, so the cookie value is read when Volley sends the
		// request, not when the request is created.
		HashMap<String, String> headers = new HashMap<String, String>();
		// The returned map replaces Volley's default headers, so only a Cookie header is sent,
		// holding UserSession's getCookie value.
		headers.put("Cookie", UserSession.getInstance().getCookie());

		return headers;
	}
	
}
