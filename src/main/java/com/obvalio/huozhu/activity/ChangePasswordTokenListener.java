/*
 * Stores the reply's UUID in UserSession and only then calls activity.changePassword, so that call
 * always sees the new UUID. No ret code is checked. A missing UUID throws, shows a toast and
 * dismisses the progress dialog; on success the dialog stays up for the next step.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

class ChangePasswordTokenListener implements Listener {
	final ChangePasswrod activity;
	
	ChangePasswordTokenListener(ChangePasswrod activity) {
		this.activity = activity;
	}

	public void handleResponse(JSONObject response) {
		try {
			UserSession.getInstance().setUuid(response.getString("UUID"));
			activity.changePassword();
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
