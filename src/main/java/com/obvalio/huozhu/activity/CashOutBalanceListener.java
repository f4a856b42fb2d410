/*
 * Applies the balance reply to the CashOut screen. The progress dialog is dismissed before
 * parsing, so every path closes it. On ret 0 the fundAmount value is shown in moneyText and stored
 * in UserSession; AmountTextWatcher later parses moneyText as the withdrawable limit. Codes -1 and
 * -2 restart the app or log out through App, other codes show rtmsg, and a missing ret or parse
 * error shows a toast.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.utils.StringUtils;

import org.json.JSONObject;

class CashOutBalanceListener implements Listener {
	final CashOut activity;
	
	CashOutBalanceListener(CashOut activity) {
		this.activity = activity;
	}

	public void handleResponse(JSONObject response) {
		activity.progressDialog.dismiss();
		
		try {
			if (!response.isNull("ret")) {
				
				if (response.getInt("ret") == 0) {
					// optString gives "0.00" only when the key is absent. When isValid rejects the
					// value, both the screen and the session get 0.00 instead.
					if(StringUtils.isValid(response.optString("fundAmount","0.00"))){
						activity.moneyText.setText(response.optString("fundAmount","0.00"));
						UserSession.getInstance().setFundAmount(response.optString("fundAmount","0.00"));
					}else{
						activity.moneyText.setText("0.00");
						UserSession.getInstance().setFundAmount("0.00");
					}
					
				} else if (response.getInt("ret") == -1) {
					
					activity.app.restartApp(activity);
					
				} else if (response.getInt("ret") == -2) {
					
					activity.app.forceLogout(activity);
				
				} else {
					
					Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
				}

			} else {
				
				Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			
			e.printStackTrace();
			Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
}
