/*
 * Volley error callback for the first goods-list load. It shows the connection-error toast, closes
 * the progress dialog and switches GoodsList to its empty view, so a failed load looks the same as
 * a list with no goods.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class GoodsListErrorListener implements Response.ErrorListener {
	final GoodsList goodsList;
	
	GoodsListErrorListener(GoodsList goodslist){
		goodsList = goodslist;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		Toast.makeText(goodsList, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		goodsList.progressDialog.dismiss();
		goodsList.showEmptyView();
	}
}
