/*
 * Handles a failed Volley request on the CashOut screen. It dismisses the activity's progress
 * dialog before showing a connection-error toast, so the screen is not left blocked.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class CashOutBalanceErrorListener implements ErrorListener {
	final CashOut activity;
	
	CashOutBalanceErrorListener(CashOut activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
		activity.progressDialog.dismiss();
		
		Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
	}
}
