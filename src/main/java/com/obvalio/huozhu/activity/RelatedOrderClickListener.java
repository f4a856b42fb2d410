package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.view.View;

class RelatedOrderClickListener implements View.OnClickListener {
	final RelatedOrderAdapter adapter;
	final int position;
	RelatedOrderClickListener(RelatedOrderAdapter relatedorderadapter, int i) {
		adapter = relatedorderadapter;
		position = i;
	}

	@Override
	public void onClick(View arg0) {
		Intent i = new Intent(adapter.goodsDetail, OrderDetail.class);
		// The id is read at click time, so it follows whatever waybillIds holds at this position
		// then.
		i.putExtra("id", adapter.goodsDetail.waybillIds.get(position)); 
		adapter.goodsDetail.startActivity(i);
	}
}
