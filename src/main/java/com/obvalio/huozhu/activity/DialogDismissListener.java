/*
 * Click handler that only closes the dialog it was built with. The GoodsDetail reference is stored
 * but not used.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final GoodsDetail goodsDetail;
	final Dialog dialog;
	
	DialogDismissListener(GoodsDetail goodsdetail, Dialog dialog) {
		goodsDetail = goodsdetail;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
	}
}
