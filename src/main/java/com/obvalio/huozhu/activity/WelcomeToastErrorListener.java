/*
 * Reports a failed Welcome request with a short connection-exception toast and does nothing else.
 * Unlike the other Welcome error listeners, it does not move on to login.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class WelcomeToastErrorListener implements Response.ErrorListener {
    final Welcome welcome;

    WelcomeToastErrorListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(welcome, R.string.connection_exception, Toast.LENGTH_SHORT).show();
    }
}
