/*
 * Click handler on a Main_two dialog that opens the Information activity and then dismisses the
 * dialog. If startActivity throws, the dialog stays open.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenInfoFromMainTwoListener implements View.OnClickListener {

    final Main_two mainTwo;
    final Dialog dialog;

    OpenInfoFromMainTwoListener(Main_two mainTwo, Dialog dialog) {
        this.mainTwo = mainTwo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mainTwo, Information.class);
        mainTwo.startActivity(intent);
        dialog.dismiss();
    }
}
