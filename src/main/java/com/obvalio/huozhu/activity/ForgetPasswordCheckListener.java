/*
 * Handles the reply to the code-check request. A ret of 0 needs no action, while every failure
 * path shows a toast and calls resetCodeButton.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

/**
 * 忘记密码界面请求监听
 */
class ForgetPasswordCheckListener implements Response.Listener {

    final ForgetPassword activity;

    ForgetPasswordCheckListener(ForgetPassword forgetPassword) {
        this.activity = forgetPassword;
    }

    public void handleCheckResponse(JSONObject response) {
        try {
            // A missing or null ret counts as a system error.
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) { // 请求成功
                    // 无需处理
                } else {
                    Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    activity.resetCodeButton();
                }
            } else {
                Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
                activity.resetCodeButton();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
            activity.resetCodeButton();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleCheckResponse((JSONObject) response);
    }
}
