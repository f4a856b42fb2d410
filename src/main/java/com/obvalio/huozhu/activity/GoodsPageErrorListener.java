/*
 * Volley error callback for a refresh or a further page of the goods list. It shows the
 * connection-error toast, closes the progress dialog and ends the refresh state through
 * stopRefresh.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class GoodsPageErrorListener implements Response.ErrorListener {
	
	final GoodsList goodsList;
	
	GoodsPageErrorListener(GoodsList goodslist){
		goodsList = goodslist;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		
		Toast.makeText(goodsList, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		
		goodsList.progressDialog.dismiss();
		
		// A failed further page steps pageIndex back by one so the next load asks for the same
		// page. A refresh leaves pageIndex alone.
		if(!goodsList.isRefreshing)
						 
			goodsList.pageIndex--;
		
		goodsList.stopRefresh();
	}
}
