/*
 * Volley error callback for a GoodsDetail request. It shows the connection-error toast and closes
 * the activity's progress dialog, and leaves other screen state unchanged.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class GoodsDetailErrorListener implements Response.ErrorListener {
	final GoodsDetail goodsDetail;
	GoodsDetailErrorListener(GoodsDetail goodsDetail){
		this.goodsDetail = goodsDetail;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		Toast.makeText(goodsDetail, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		goodsDetail.progressDialog.dismiss();
	}
}
