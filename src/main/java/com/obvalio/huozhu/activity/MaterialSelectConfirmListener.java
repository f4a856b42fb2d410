/*
 * Click listener for the material dialog's confirm button. It writes the selected labels into
 * manageText and closes the dialog.
 */
package com.obvalio.huozhu.activity;

import android.view.View;

import java.util.ArrayList;

class MaterialSelectConfirmListener implements View.OnClickListener {
    final Information information;
    final ArrayList selectedItems;

    MaterialSelectConfirmListener(Information information, ArrayList selectedItems) {
        this.information = information;
        this.selectedItems = selectedItems;

    }

    @Override
    public void onClick(View view) {
        // Labels are joined with commas in list order, so [板材, 管材] gives "板材,管材". An empty list
        // clears the text. The dialog is dismissed either way.
        if(selectedItems.size() > 0){
            String type = (String) selectedItems.get(0);
            for(int ix=1;ix<selectedItems.size();ix++){
                type += "," + selectedItems.get(ix);
            }
            information.manageText.setText(type);
        }else {
            information.manageText.setText("");
        }
        information.typeDialog.dismiss();
    }
}
