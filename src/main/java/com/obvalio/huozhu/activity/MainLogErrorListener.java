/*
 * Error callback for a Main request that ignores every failure: no toast, no dialog change and no
 * retry.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class MainLogErrorListener implements ErrorListener {
    final Main main;

    MainLogErrorListener(Main main) {
        this.main = main;

    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {

    }
}
