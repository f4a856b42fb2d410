package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

class RegisterSubmitListener implements Listener<JSONObject> {
    final Register register;

     RegisterSubmitListener(Register register) {
        this.register = register;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.isNull("ret")) {
                Toast.makeText(this.register, R.string.system_error, Toast.LENGTH_SHORT).show();
                this.register.resetCodeButton();
            } else if (response.getInt("ret") == 0) {
                Intent intent = new Intent(this.register, RegisterSuccess.class);
                intent.putExtra("name", this.register.phoneEdit.getText().toString().replaceAll(" ", ""));
                intent.putExtra("password", this.register.passwordEdit.getText().toString().replaceAll(" ", ""));
                this.register.startActivity(intent);
                this.register.finish();
            } else if (response.getInt("ret") == -1) {
                this.register.app.restartApp(this.register);
            } else {
                Toast.makeText(this.register, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                this.register.resetCodeButton();
            }
            this.register.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.register, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.register.progressDialog.dismiss();
            this.register.resetCodeButton();
        }
    }
}
