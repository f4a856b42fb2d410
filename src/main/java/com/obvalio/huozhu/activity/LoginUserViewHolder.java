/*
 * Holds one login-list row's name text and delete icon. It is stored as the row's tag so recycled
 * rows skip findViewById.
 */
package com.obvalio.huozhu.activity;

import android.widget.ImageView;
import android.widget.TextView;

class LoginUserViewHolder
{
    final LoginUserAdapter adapter;      TextView nameView;
    ImageView deleteView;

    LoginUserViewHolder(LoginUserAdapter adapter) {
        this.adapter = adapter;
    }

}
