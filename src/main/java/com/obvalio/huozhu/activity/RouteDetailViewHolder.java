/*
 * Holds the text view of one route row, so RouteDetailAdapter can refill recycled rows without
 * calling findViewById again.
 */
package com.obvalio.huozhu.activity;

import android.widget.TextView;

class RouteDetailViewHolder
{
    final RouteDetailAdapter adapter;

    TextView text;

    RouteDetailViewHolder(RouteDetailAdapter adapter)
    {
        this.adapter = adapter;
    }
}
