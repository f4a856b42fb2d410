/*
 * Handles a failed UUID request with a connection-error toast only. Neither the code button nor
 * the password reset is touched, so nothing else on screen changes.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

/**
 * 忘记密码界面获取UUID错误监听
 */
class ForgetPasswordUuidErrorListener implements Response.ErrorListener {

    final ForgetPassword activity;

    ForgetPasswordUuidErrorListener(ForgetPassword forgetPassword) {
        this.activity = forgetPassword;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
    }
}
