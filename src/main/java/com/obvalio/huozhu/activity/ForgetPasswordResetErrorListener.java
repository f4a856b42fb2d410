/*
 * Handles a failed password-reset request from the ForgetPassword screen. On any network or HTTP
 * error it shows the connection-error toast and closes that screen's progress dialog.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

/**
 * 忘记密码界面重置密码错误监听
 */
class ForgetPasswordResetErrorListener implements Response.ErrorListener {

    /**
     * The screen that supplies the toast context and the progressDialog that this callback closes.
     */
    final ForgetPassword activity;

    ForgetPasswordResetErrorListener(ForgetPassword forgetPassword) {
        this.activity = forgetPassword;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The screen stays open so the user can retry; only the dialog closes.
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
