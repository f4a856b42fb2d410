/*
 * Error callback for a Login request. It shows the connection-error toast and closes the screen's
 * progress dialog, and leaves the typed fields as they are.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class LoginUuidErrorListener implements ErrorListener {
    final Login login;

    LoginUuidErrorListener(Login login) {

        this.login = login;

    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Toast.makeText(login, R.string.connection_exception,Toast.LENGTH_SHORT ).show();
        login.progressDialog.dismiss();
    }
}
