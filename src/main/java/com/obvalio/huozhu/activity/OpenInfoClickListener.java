/*
 * Click handler on a Main_one dialog that starts the Information activity. The dialog is dismissed
 * only after startActivity returns without throwing.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenInfoClickListener implements View.OnClickListener {

    final Main_one mainOne;
    final Dialog dialog;

    OpenInfoClickListener(Main_one mainOne, Dialog dialog) {
        this.mainOne = mainOne;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mainOne, Information.class);
        mainOne.startActivity(intent);
        dialog.dismiss();
    }
}
