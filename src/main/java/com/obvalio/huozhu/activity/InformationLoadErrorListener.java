/*
 * Volley error callback for loading the Information screen. It closes the progress dialog,
 * switches the screen to its no-data view and shows the connection-failure toast.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class InformationLoadErrorListener implements ErrorListener {
    final Information information;

    InformationLoadErrorListener(Information information) {
        this.information = information;

    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        information.progressDialog.dismiss();
        information.showNoData();
        Toast.makeText(information, R.string.connection_exception,Toast.LENGTH_SHORT ).show();
    }
}
