/*
 * Shows a short connection-exception toast when the ZiJin amount request fails. The displayed
 * amounts and the session value keep their earlier values.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class ZijinBalanceErrorListener implements Response.ErrorListener {
    final ZiJin zijin;

    ZijinBalanceErrorListener(ZiJin zijin) {
        this.zijin = zijin;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(zijin, R.string.connection_exception, Toast.LENGTH_SHORT).show();
    }
}
