/*
 * Checks the cash-out amount after every edit. It parses the typed text and the withdrawable
 * balance shown on the CashOut screen into that activity's fields, warns when the amount exceeds
 * the balance, and trims the field to at most eight integer digits or two decimals.
 */
package com.obvalio.huozhu.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Toast;

import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.utils.ToastUtils;

class AmountTextWatcher implements TextWatcher {
	final CashOut activity;
	
	AmountTextWatcher(CashOut activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		try {
			activity.transferredMoney = Double.parseDouble(s.toString());
			activity.withdrawableMoney = Double.parseDouble(activity.moneyText.getText().toString());
			// Only a warning: for example 150 against a balance of 100 shows the toast but keeps
			// the text as typed.
			if((activity.transferredMoney-activity.withdrawableMoney)>0){
				ToastUtils.showToast(activity, "转出金额不能大于可提现金额。");
			}
		} catch (Exception e) {
			// Empty text, a lone ".", or a balance that is not a number ends up here and skips all
			// trimming below.
			Toast.makeText(activity.getApplicationContext(), "请输入正确的金额！", Toast.LENGTH_SHORT).show();
			return;
		}
		String input = s.toString();
		double inputValue = Double.parseDouble(input);
		if (input.length() >= 0) {
			if (input.contains(".")) {
				activity.outMoneyEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			}else if (inputValue >= 100000000.00) {

				// For example 123456789 becomes 12345678; setText fires this watcher again on the
				// shortened text, and setSelection puts the cursor at the end.
				activity.outMoneyEdit.setText(s.toString().substring(0, 8));
				activity.outMoneyEdit.setSelection(activity.outMoneyEdit.getText().length());
			}
		
			// 小数点后最多保留两位
			String[] parts = input.split("\\.");
			if(parts.length==2){
				// For example 12.345 loses its last character and becomes 12.34.
				if (StringUtils.isValid(parts[1])&&parts[1].length() > 2) {

					activity.outMoneyEdit.setText(s.toString().substring(0,s.toString().length() - 1));
					activity.outMoneyEdit.setSelection(activity.outMoneyEdit.getText().length());
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
