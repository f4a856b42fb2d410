/*
 * Keeps the title, subtitle and value TextViews of one AccountPointAdapter row; the fields are
 * assigned after construction.
 */
package com.obvalio.huozhu.activity;

import android.widget.TextView;

class ItemViewHolder {

    final AccountPointAdapter parent;

    TextView titleView;
    TextView subtitleView;
    TextView valueView;

    ItemViewHolder(AccountPointAdapter parent) {
        this.parent = parent;
    }
}
