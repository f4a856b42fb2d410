/*
 * Handles a failed reset-password request by showing a connection-error toast and closing the
 * activity's progress dialog. No other state is changed.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class ResetPasswordErrorListener implements ErrorListener
{
    final ResetPassword activity;
    
    ResetPasswordErrorListener(ResetPassword activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
