/*
 * Handles any failed network request from the Scroll activity by calling its goToLogin. The
 * VolleyError itself is never examined.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ScrollErrorListener implements ErrorListener
{
    final Scroll activity;
    
    ScrollErrorListener(Scroll activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        activity.goToLogin();
    }
}
