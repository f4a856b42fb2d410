/*
 * When a Volley request from the ChangePasswrod screen fails, dismisses that screen's progress
 * dialog and shows a connection-error toast; the screen itself stays open.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class ChangePasswordResultErrorListener implements ErrorListener {
	final ChangePasswrod activity;
	
	ChangePasswordResultErrorListener(ChangePasswrod activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
	}
}
