/*
 * Stores the UUID from the reply in UserSession and then starts the login request through
 * login.login().
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

class LoginUuidListener implements Listener {
    final Login login;

    LoginUuidListener(Login login) {

        this.login = login;

    }

    public void handleResponse(JSONObject jsonobj) {
          try {
              // The UUID is set before login() runs. A missing UUID key throws, so login() is
              // skipped and the dialog closes with the JSON-error toast.
              UserSession.getInstance().setUuid(jsonobj.getString("UUID"));
              login.login();
          } catch(Exception e) {
              e.printStackTrace();
              Toast.makeText(login, R.string.json_exception,Toast.LENGTH_SHORT ).show();
              login.progressDialog.dismiss();
          }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }
}
