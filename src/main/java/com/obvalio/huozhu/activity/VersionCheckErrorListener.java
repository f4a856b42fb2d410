/*
 * Handles a failed version-check request by calling gotoLogin on Welcome, so startup moves on to
 * login instead of stopping at the error.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionCheckErrorListener implements Response.ErrorListener {
    final Welcome welcome;

    VersionCheckErrorListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        welcome.gotoLogin();
    }
}
