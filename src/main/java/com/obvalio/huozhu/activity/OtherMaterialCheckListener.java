package com.obvalio.huozhu.activity;

import android.widget.CompoundButton;

import java.util.ArrayList;

class OtherMaterialCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Information information;
    final ArrayList selectedItems;

    OtherMaterialCheckListener(Information information, ArrayList arraylist) {

        this.information = information;
        selectedItems = arraylist;


    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if(flag) {
            selectedItems.add("其他");
        } else {
            selectedItems.remove("其他");
        }
    }
}
