/*
 * Handles the reply to a cash-out submission. On ret 0 it shows a success toast built from
 * activity.outMoneyText and closes the screen. Codes -1 and -2 go to App's restart and forced
 * logout, other codes show rtmsg, and a missing ret shows a system error. The progress dialog is
 * dismissed on both the normal path and the exception path.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class CashOutSubmitListener implements Listener {
	final CashOut activity;
	
	CashOutSubmitListener(CashOut activity) {
		this.activity = activity;
	}

	public void handleResponse(JSONObject response) {
		try {
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					ToastUtils.showToast(activity, "您已成功提现"+activity.outMoneyText+"元!");
					activity.finish();

				} else if (response.getInt("ret") == -1) {
					activity.app.restartApp(activity);
				}else if (response.getInt("ret") == -2) {
					activity.app.forceLogout(activity);
				} else {
					Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
				}
			} else {

				Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
			}
			activity.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);

	}
}
