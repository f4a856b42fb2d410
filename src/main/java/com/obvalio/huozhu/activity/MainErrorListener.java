package com.obvalio.huozhu.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class MainErrorListener implements ErrorListener {
    final Main main;

    MainErrorListener(Main main) {
        this.main = main;

    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {

    }
}
