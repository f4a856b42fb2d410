/*
 * Handles Volley errors for requests started from RegisterSuccess and acts only through its
 * progressDialog field and goToLogin. That field must be set before the request is queued, since
 * it is used without a null check.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

/**
 * On any network error: toast, close the dialog and go to login.
 */
class RegisterSuccessLoginErrorListener implements ErrorListener
{
    final RegisterSuccess activity;
    
    RegisterSuccessLoginErrorListener(RegisterSuccess activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
        activity.goToLogin();
    }
}
