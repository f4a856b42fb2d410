/*
 * Click listener that closes the RouteDetail activity by calling finish, whichever view was
 * clicked.
 */
package com.obvalio.huozhu.activity;

import android.view.View;

class RouteDetailCloseListener implements View.OnClickListener
{
    final RouteDetail activity;

    RouteDetailCloseListener(RouteDetail activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
