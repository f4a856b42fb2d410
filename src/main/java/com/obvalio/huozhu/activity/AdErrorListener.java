/*
 * Error callback for Main_one's ad request. It drops every Volley error without feedback, so the
 * banner is never built on failure.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdErrorListener implements Response.ErrorListener {

    final Main_one mainOne;

    AdErrorListener(Main_one main_one) {
        mainOne = main_one;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
