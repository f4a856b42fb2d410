/*
 * On a failed network call, shows a connection toast, closes the Register screen's progressDialog
 * and resets its code button. The dialog is used without a null check, so it must exist before the
 * request is queued.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class RegisterSubmitErrorListener implements ErrorListener {
    final Register register;

     RegisterSubmitErrorListener(Register register) {
        this.register = register;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.register, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.register.progressDialog.dismiss();
        this.register.resetCodeButton();
    }
}
