/*
 * Handles the reply to an evaluation on the CarEvaluate screen. On ret 0 it shows a success toast,
 * opens OrderCenter and finishes the screen. Codes -1 and -2 restart or force a logout through
 * App, and other codes show the server's msg field rather than rtmsg. A missing ret or a parse
 * error shows a toast.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

class EvaluateResultListener implements Listener {
	final CarEvaluate activity;
	
	EvaluateResultListener(CarEvaluate activity) {
		this.activity = activity;
	}

	public void handleResponse(JSONObject response) {
		try {
			if (!response.isNull("ret")) {
				
				if (response.getInt("ret") == 0) {
					
					Toast.makeText(activity, "评价成功!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(activity,OrderCenter.class);
					activity.startActivity(intent);
					activity.finish();
					
			} else if (response.getInt("ret") == -1) {
				
				activity.app.restartApp(activity);
				
			}else if (response.getInt("ret") == -2) {
				
				activity.app.forceLogout(activity);
			
			} else {
				
					Toast.makeText(activity,response.getString("msg"), Toast.LENGTH_SHORT).show();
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
