/*
 * Check-box listener that keeps the selectedItems list in step with one material box. It adds the
 * label 板材 when the box is checked and removes it when the box is cleared.
 */
package com.obvalio.huozhu.activity;

import android.widget.CompoundButton;

import java.util.ArrayList;

class BoardMaterialCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Information information;
    final ArrayList selectedItems;

    BoardMaterialCheckListener(Information information, ArrayList arraylist) {

        this.information = information;
        selectedItems = arraylist;


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            selectedItems.add("板材");
        } else {
            // ArrayList.remove drops only the first equal entry, and leaves the list unchanged if
            // the label is absent.
            selectedItems.remove("板材");
        }
    }
}
