/*
 * Click handler for a Main_one dialog view that only dismisses the dialog it was built with.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final Main_one mainOne;
    final Dialog dialog;

    DismissClickListener(Main_one main_one, Dialog dialog) {
        mainOne = main_one;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
