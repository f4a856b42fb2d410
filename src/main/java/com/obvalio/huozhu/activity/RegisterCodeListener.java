/*
 * Checks the JSON reply to a code request sent from Register. Only failures act: a missing or null
 * "ret", a nonzero "ret" or a parse error each show a toast and call resetCodeButton, while ret 0
 * does nothing here.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

class RegisterCodeListener implements Listener<JSONObject> {
    final Register register;

     RegisterCodeListener(Register register) {
        this.register = register;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.isNull("ret")) {
                Toast.makeText(this.register, R.string.system_error, Toast.LENGTH_SHORT).show();
                this.register.resetCodeButton();
            } else if (response.getInt("ret") != 0) {
                // A nonzero code such as 2 shows the server's own "rtmsg" text as the toast.
                Toast.makeText(this.register, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                this.register.resetCodeButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.register, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.register.resetCodeButton();
        }
    }
}
