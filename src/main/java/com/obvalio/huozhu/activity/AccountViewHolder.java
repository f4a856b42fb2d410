package com.obvalio.huozhu.activity;

import android.widget.ImageView;
import android.widget.TextView;

class AccountViewHolder
{
    final AccountListAdapter adapter;      TextView nameView;
    ImageView deleteView;

    AccountViewHolder(AccountListAdapter adapter) {
        this.adapter = adapter;
    }

}
