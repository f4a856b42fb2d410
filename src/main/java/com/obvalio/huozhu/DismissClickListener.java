/*
 * Cancel-button handler that only closes the dialog it was built with, leaving the current screen
 * as it was.
 */
package com.obvalio.huozhu;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener{
	final Dialog dialog;
	final BaseActivity activity;
	DismissClickListener(BaseActivity activity,Dialog dialog){
		this.activity=activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
