/*
 * Handles a password-reset reply that arrived with a body, and reacts on the ForgetPassword screen
 * according to its ret code. onResponse casts the body and hands it to handleResetResponse, which
 * uses the screen's app, progressDialog and finish.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

/**
 * 忘记密码界面重置密码监听
 */
class ForgetPasswordResetListener implements Response.Listener {

    final ForgetPassword activity;

    ForgetPasswordResetListener(ForgetPassword forgetPassword) {
        this.activity = forgetPassword;
    }

    /**
     * ret 0 closes the screen and -1 goes to restartApp. Every other code, including -2, shows
     * rtmsg. The dialog is dismissed on all paths, including the catch.
     */
    public void handleResetResponse(JSONObject response) {
        try {
            if (!response.isNull("ret")) {
                // getInt throws if ret is not numeric, and that case lands in the catch.
                if (response.getInt("ret") == 0) { // 请求成功
                    Toast.makeText(activity, "密码重置成功", Toast.LENGTH_SHORT).show();
                    // 关闭当前界面
                    activity.finish();
                } else if (response.getInt("ret") == -1) {
                    // On this path the dialog is still dismissed further down, after restartApp
                    // returns.
                    activity.app.restartApp(activity);
                } else {
                    // If rtmsg is absent, getString throws, so the user sees json_exception
                    // instead of a server message.
                    Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A missing ret, or a JSON null ret, is treated as a system error, not as a
                // failure code.
                Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
            // 关闭进度条
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The listener is raw-typed, so the body arrives as Object and must be cast to reach the
        // typed handler.
        handleResetResponse((JSONObject) response);
    }
}
