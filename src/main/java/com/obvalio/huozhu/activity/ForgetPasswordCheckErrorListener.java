/*
 * Handles a failed code-check request by showing a connection-error toast and then calling the
 * activity's resetCodeButton. The response listener takes that same step on each of its failure
 * paths.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

/**
 * 忘记密码界面请求错误监听
 */
class ForgetPasswordCheckErrorListener implements Response.ErrorListener {

    final ForgetPassword activity;

    ForgetPasswordCheckErrorListener(ForgetPassword forgetPassword) {
        this.activity = forgetPassword;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        activity.resetCodeButton();
    }
}
