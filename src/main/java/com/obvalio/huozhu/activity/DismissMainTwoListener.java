/*
 * Click handler for a Main_two dialog view that dismisses the captured dialog and changes nothing
 * else.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

class DismissMainTwoListener implements View.OnClickListener {

    final Main_two mainTwo;
    final Dialog dialog;

    DismissMainTwoListener(Main_two main_two, Dialog dialog) {
        mainTwo = main_two;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
