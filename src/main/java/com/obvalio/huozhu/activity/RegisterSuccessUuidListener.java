package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

class RegisterSuccessUuidListener implements Listener<JSONObject> {
    final RegisterSuccess registerSuccess;

     RegisterSuccessUuidListener(RegisterSuccess registerSuccess) {
        this.registerSuccess = registerSuccess;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            UserSession.getInstance().setUuid(response.getString("UUID"));
            this.registerSuccess.autoLogin();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.registerSuccess, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.registerSuccess.progressDialog.dismiss();
            this.registerSuccess.goToLogin();
        }
    }
}
