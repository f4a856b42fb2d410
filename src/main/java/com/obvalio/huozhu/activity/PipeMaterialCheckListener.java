/*
 * Check-box listener for one material box. It keeps the label 管材 in the shared selectedItems list
 * only while the box is checked.
 */
package com.obvalio.huozhu.activity;

import android.widget.CompoundButton;

import java.util.ArrayList;

class PipeMaterialCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Information information;
    final ArrayList selectedItems;

    PipeMaterialCheckListener(Information information, ArrayList selectedItems) {

        this.information = information;
        this.selectedItems = selectedItems;


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            selectedItems.add("管材");
        } else {
            // Only the first equal entry is removed, and an absent label leaves the list as it
            // was.
            selectedItems.remove("管材");
        }
    }
}
