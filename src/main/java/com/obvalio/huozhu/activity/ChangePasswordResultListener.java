/*
 * Handles the reply to a password change. On ret 0 it opens Login and finishes the ChangePasswrod
 * screen; -1 and -2 restart or log out through App, other codes show rtmsg, and a missing ret or
 * parse error shows a toast.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

class ChangePasswordResultListener implements Listener {
	final ChangePasswrod activity;
	
	ChangePasswordResultListener(ChangePasswrod activity) {
		this.activity = activity;
	}

	public void handleResponse(JSONObject response) {
		try {
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					Intent intent = new Intent(activity, Login.class);
					activity.startActivity(intent);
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
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
		}
		// Sits after the try block, so every branch, including the exception path, closes the
		// dialog.
		activity.progressDialog.dismiss();
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
}
