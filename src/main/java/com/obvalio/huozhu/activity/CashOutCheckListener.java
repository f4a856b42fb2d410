/*
 * Ties the agreement checkbox to the cash-out button. Checking sets the activity's agreed flag,
 * makes outButton clickable and gives it the cheng colour; unchecking reverses all three and uses
 * the login_hint colour.
 */
package com.obvalio.huozhu.activity;

import android.widget.CompoundButton;

import com.obvalio.huozhu.R;

class CashOutCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CashOut activity;
	
	CashOutCheckListener(CashOut activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.agreed = true;
			activity.agreeCheck.setChecked(true);
			activity.outButton.setClickable(true);
			activity.outButton.setBackgroundColor(activity.getResources().getColor(R.color.cheng));
			
		} else {
			activity.agreed = false;
			activity.agreeCheck.setChecked(false);
			activity.outButton.setClickable(false);
			activity.outButton.setBackgroundColor(activity.getResources().getColor(R.color.login_hint));
		}
	}
}
