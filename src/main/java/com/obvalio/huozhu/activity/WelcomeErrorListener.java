/*
 * Handles a failed Welcome request by calling gotoLogin, so any network failure of that request
 * ends on the login path.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WelcomeErrorListener implements Response.ErrorListener {
    final Welcome welcome;

    WelcomeErrorListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        welcome.gotoLogin();
    }
}
