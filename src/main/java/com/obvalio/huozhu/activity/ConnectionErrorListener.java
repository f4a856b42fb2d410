/*
 * Volley error callback that shows the connection_exception toast on Main_two for any failure.
 * Unlike ConnectionErrorToastListener, it leaves mainTwo.pd open.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class ConnectionErrorListener implements Response.ErrorListener {

    final Main_two mainTwo;

    ConnectionErrorListener(Main_two main_two) {
        mainTwo = main_two;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(mainTwo, R.string.connection_exception, Toast.LENGTH_SHORT).show();
    }
}
