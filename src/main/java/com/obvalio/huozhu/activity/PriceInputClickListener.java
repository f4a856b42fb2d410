/*
 * Confirm handler for the price dialog. It stores the typed text in GoodsDetail.price, and only
 * valid input starts modifyPrice and closes the dialog.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.obvalio.huozhu.utils.ToastUtils;

class PriceInputClickListener implements View.OnClickListener {

	final GoodsDetail goodsDetail;
	final EditText priceInput;
	final Dialog dialog;
	
	PriceInputClickListener(GoodsDetail goodsDetail, EditText priceInput, Dialog dialog) {
		
		this.goodsDetail = goodsDetail;
		this.priceInput = priceInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		goodsDetail.price = priceInput.getText().toString();
		
		// Blank input asks for a price. Otherwise the text must contain a digit and parse below
		// 10000: "9999.5" passes and "12000" is rejected.
		if(goodsDetail.price.trim().equals(""))
			
			ToastUtils.show(goodsDetail, "请输入参考运价");
		else if(goodsDetail.price.matches(".*\\d.*") && Float.parseFloat(goodsDetail.price) < 10000){
			
			goodsDetail.modifyPrice();
			
			dialog.dismiss();
			
		}
		else
			ToastUtils.show(goodsDetail, "请输入0到10000以内");
	}
}
