/*
 * Volley error callback for the give-up query: any failure, whatever the VolleyError, only shows
 * the connection-exception toast on the owning activity.
 */
package com.obvalio.huozhu;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GiveUpErrorListener implements Response.ErrorListener {
	final BaseActivity activity;

	GiveUpErrorListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, R.string.connection_exception,
				Toast.LENGTH_SHORT).show();
	}

}
