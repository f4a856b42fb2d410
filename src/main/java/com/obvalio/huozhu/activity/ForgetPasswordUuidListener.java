package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

/**
 * 忘记密码界面保存UUID监听
 */
class ForgetPasswordUuidListener implements Response.Listener {

    final ForgetPassword activity;

    ForgetPasswordUuidListener(ForgetPassword forgetPassword) {
        this.activity = forgetPassword;
    }

    /**
     * There is no ret check here, so the UUID key must be present. It is stored through setUuid
     * before resetPassword runs; a missing key throws and skips the reset.
     */
    public void saveUuid(JSONObject response) {
        try {
            // 保存UUID
            UserSession.getInstance().setUuid(response.getString("UUID"));
            // 重置密码
            activity.resetPassword();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        saveUuid((JSONObject) response);
    }
}
