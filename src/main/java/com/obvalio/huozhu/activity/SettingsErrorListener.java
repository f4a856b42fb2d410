/*
 * Reports a failed Settings network request by showing the connection_exception string and
 * dismissing the activity's progress dialog. The error is not inspected and the screen stays open.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class SettingsErrorListener implements ErrorListener
{
    
    final Settings activity;
    
    SettingsErrorListener(Settings activity)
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
