/*
 * After a failed Volley request on the CashOut screen, shows a failure toast, finishes the screen
 * and dismisses its progress dialog.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CashOutSubmitErrorListener implements ErrorListener {
	final CashOut activity;
	
	CashOutSubmitErrorListener(CashOut activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, "获取数据失败,如有问题请联系客服", Toast.LENGTH_SHORT).show();
		activity.finish();
		activity.progressDialog.dismiss();
	}
}
