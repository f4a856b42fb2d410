package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class RegisterSuccessErrorListener implements ErrorListener {
    final RegisterSuccess registerSuccess;

     RegisterSuccessErrorListener(RegisterSuccess registerSuccess) {
        this.registerSuccess = registerSuccess;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.registerSuccess, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.registerSuccess.progressDialog.dismiss();
        this.registerSuccess.goToLogin();
    }
}
