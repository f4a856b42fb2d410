/*
 * Volley error callback for the Help screen. On any request failure it shows the
 * connection-failure toast and closes the screen's progress dialog.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class HelpErrorListener implements ErrorListener {
    final Help help;
    
    HelpErrorListener(Help help) {
        
        this.help = help;
        
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Toast.makeText(help, R.string.connection_exception,Toast.LENGTH_SHORT ).show();
        help.progressDialog.dismiss();
    }
}
