/*
 * Handles the give-up query reply by its ret code. 0 opens the give-up dialog only when flag is
 * "1"; -1 restarts the app; -2 forces logout; any other code shows the server's msg as a toast.
 */
package com.obvalio.huozhu;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

class GiveUpResponseListener implements Response.Listener<JSONObject> {
	final BaseActivity activity;

	GiveUpResponseListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jobj) {
		handleResponse(jobj);
	}

	void handleResponse(JSONObject jobj) {
		try {
			// A missing or null ret is treated as a system error; a non-numeric ret or a missing
			// msg throws and ends in the JSON-exception toast below.
			if (!jobj.isNull("ret")) {
				if (jobj.getInt("ret") == 0) {
					if (jobj.optString("flag", "").equals("1")) {
						activity.showGiveUpDialog(jobj.optString("waybillId",
								""));
					}
				} else if (jobj.getInt("ret") == -1) {
					activity.app.restartApp(activity);
				} else if (jobj.getInt("ret") == -2) {
					activity.app.forceLogout(activity);
				} else {
					Toast.makeText(activity, jobj.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, R.string.system_error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.json_exception,
					Toast.LENGTH_SHORT).show();
		}
	}
}
