/*
 * Click handler that closes the ShowPic screen by calling finish, whatever view it is attached to.
 */
package com.obvalio.huozhu.activity;

import android.view.View;

class ShowPicCloseListener implements View.OnClickListener {

    final ShowPic pic;

    ShowPicCloseListener(ShowPic pic) {
        this.pic = pic;
    }

    @Override
    public void onClick(View v) {
        pic.finish();
    }

}
