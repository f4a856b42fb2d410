package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

class RegisterUuidListener implements Listener<JSONObject> {
    final Register register;

     RegisterUuidListener(Register register) {
        this.register = register;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            UserSession.getInstance().setUuid(response.getString("UUID"));
            this.register.submitRegister();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.register, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.register.progressDialog.dismiss();
        }
    }
}
