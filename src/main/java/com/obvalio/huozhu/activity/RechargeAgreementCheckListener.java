package com.obvalio.huozhu.activity;

import android.widget.CompoundButton;

import com.obvalio.huozhu.R;

class RechargeAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Recharge recharge;

     RechargeAgreementCheckListener(Recharge recharge) {
        this.recharge = recharge;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.recharge.agreed = true;
            this.recharge.agreeCheckBox.setChecked(true);
            this.recharge.payButton.setClickable(true);
            this.recharge.payButton.setBackgroundColor(this.recharge.getResources().getColor(R.color.cheng));
            return;
        }
        this.recharge.agreed = false;
        this.recharge.agreeCheckBox.setChecked(false);
        this.recharge.payButton.setClickable(false);
        this.recharge.payButton.setBackgroundColor(this.recharge.getResources().getColor(R.color.login_hint));
    }
}
