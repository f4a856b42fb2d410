/*
 * Check-box listener for one material box. It keeps the label 不锈钢 in the shared selectedItems list
 * while the box is checked and drops it when the box is cleared.
 */
package com.obvalio.huozhu.activity;

import android.widget.CompoundButton;

import java.util.ArrayList;

class StainlessMaterialCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Information information;
    final ArrayList selectedItems;

    StainlessMaterialCheckListener(Information information, ArrayList selectedItems) {

        this.information = information;
        this.selectedItems = selectedItems;


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            selectedItems.add("不锈钢");
        } else {
            // Only the first equal entry goes, and a label that is not in the list leaves it
            // unchanged.
            selectedItems.remove("不锈钢");
        }
    }
}
