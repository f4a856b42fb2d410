/*
 * Button handler that dismisses the give-up dialog and then opens OrderDetail with the waybill id
 * as the "id" extra. When the reply had no waybillId, the empty string from optString is passed on
 * unchanged.
 */
package com.obvalio.huozhu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvalio.huozhu.activity.OrderDetail;

class OrderDetailClickListener implements View.OnClickListener{
	final String waybillId;
	final Dialog dialog;
	final BaseActivity activity;

	OrderDetailClickListener(BaseActivity activity,Dialog dialog, String waybillId){
		this.activity = activity;
		this.dialog = dialog;
		this.waybillId = waybillId;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity, OrderDetail.class);
		intent.putExtra("id", waybillId);
		activity.startActivity(intent);
	}
	
}
