/*
 * Shows a connection-error toast on the CarEvaluate screen when a Volley request fails; no dialog
 * or other state is touched.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class EvaluateErrorListener implements ErrorListener {
	final CarEvaluate activity;
	
	EvaluateErrorListener(CarEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
		Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		
	}
}
