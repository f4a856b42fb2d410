/*
 * Opens the screen for a tapped goods row and passes that Goods in a Bundle under the "goods" key.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;


class GoodsListItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsList goodsList;
	GoodsListItemClickListener(GoodsList goodslist){
		goodsList = goodslist;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of goodsList indexes, so position 1 opens goodsList.get(0).
		int pos = position - 1;
			
		// Goods in the STATE_CHECKED list open GoodsDetail, and any other list type opens
		// WaitCheck.
		if(goodsList.listType.equals(GoodsList.STATE_CHECKED)){
			Intent i = new Intent(goodsList, GoodsDetail.class);
			Bundle b = new Bundle();
			b.putSerializable("goods", goodsList.goodsList.get(pos));
			i.putExtras(b);
			goodsList.startActivity(i);
		}else{
			Intent i = new Intent(goodsList, WaitCheck.class);
			Bundle b = new Bundle();
			b.putSerializable("goods", goodsList.goodsList.get(pos));
			i.putExtras(b);
			goodsList.startActivity(i);
		}
		
	}

}
