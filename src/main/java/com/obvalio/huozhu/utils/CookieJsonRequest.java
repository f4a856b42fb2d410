package com.obvalio.huozhu.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieJsonRequest extends Request<JSONObject> {

	private Response.Listener<JSONObject> successListener;
	private String rawHeaders;
	public String cookie;
	private Map<String, String> headers = new HashMap<String, String>(1);
	private Map<String, String> params;
	
	public CookieJsonRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map params) {
		super(Method.POST, url, errorListener);
		this.successListener = listener;
		this.params = params;
	}

	protected void deliverJson(JSONObject response) {
		successListener.onResponse(response);
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		this.deliverJson(response);
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}
	
	@Override
	protected Map<String,String> getParams() {
		return params;
	};

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
		
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			rawHeaders = response.headers.toString();
			
			// 获取响应头的cookie
			Pattern pattern = Pattern.compile("Set-Cookie.*?;");
			Matcher matcher = pattern.matcher(rawHeaders);
			if (matcher.find()) {
				cookie = matcher.group();
				cookie = cookie.substring(11, cookie.length() - 1);
			}
			
			JSONObject jsonObject = new JSONObject(jsonString);
			jsonObject.put("Cookie", cookie);
			result = Response.success(jsonObject,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}

		return result;
	}
	
}
