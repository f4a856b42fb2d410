/*
 * Opens OrderDetail for the waybill at the stored position and passes it as the "id" extra. The id
 * is read from waybillIds at click time, not when the listener is created.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.view.View;

class RelatedOrderClickListener implements View.OnClickListener {
	final RelatedOrderAdapter adapter;
	final int position;
	RelatedOrderClickListener(RelatedOrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(adapter.goodsDetail, OrderDetail.class);
		i.putExtra("id", adapter.goodsDetail.waybillIds.get(position)); 
		adapter.goodsDetail.startActivity(i);
	}
}
