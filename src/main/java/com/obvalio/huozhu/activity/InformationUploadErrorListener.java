/*
 * Volley error callback for uploading the Information form. On failure it shows the
 * connection-failure toast and closes the progress dialog, leaving the form open.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class InformationUploadErrorListener implements ErrorListener {
    final Information information;
    
    InformationUploadErrorListener(Information information) {
        
        this.information = information;
        
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Toast.makeText(information, R.string.connection_exception,Toast.LENGTH_SHORT ).show();
        information.progressDialog.dismiss();
    }
}
