/*
 * Volley error callback for a Main_two request: any failure shows the connection-exception toast
 * and dismisses the activity's pd progress dialog, so the spinner closes on failure too.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class MainTwoErrorListener implements Response.ErrorListener {
    final Main_two activity;

    MainTwoErrorListener(Main_two activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(activity, R.string.connection_exception,
                Toast.LENGTH_SHORT).show();
        activity.pd.dismiss();
    }
}
