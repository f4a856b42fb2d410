package com.obvalio.huozhu.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import com.obvalio.huozhu.utils.StringUtils;

class RechargeAmountWatcher implements TextWatcher {
    final Recharge recharge;

     RechargeAmountWatcher(Recharge recharge) {
        this.recharge = recharge;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String amount = s.toString();
        // An emptied field or a lone "." has no amount to parse
        if (amount.length() == 0 || amount.equals(".")) {
            return;
        }
        double value = Double.parseDouble(amount);
        if (amount.length() >= 0) {
            if (amount.contains(".")) {
                this.recharge.moneyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else if (value >= 1.0E8d) {
                this.recharge.moneyEdit.setText(s.toString().substring(0, 8));
                this.recharge.moneyEdit.setSelection(this.recharge.moneyEdit.getText().length());
            }
            String[] str = amount.split("\\.");
            if (str.length == 2 && StringUtils.isValid(str[1]) && str[1].length() > 2) {
                this.recharge.moneyEdit.setText(s.toString().substring(0, s.toString().length() - 1));
                this.recharge.moneyEdit.setSelection(this.recharge.moneyEdit.getText().length());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
