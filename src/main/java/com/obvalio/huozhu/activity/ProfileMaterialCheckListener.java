package com.obvalio.huozhu.activity;

import android.widget.CompoundButton;

import java.util.ArrayList;

class ProfileMaterialCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Information information;
    final ArrayList selectedItems;

    ProfileMaterialCheckListener(Information information, ArrayList arraylist) {

        this.information = information;
        selectedItems = arraylist;


    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if(flag) {
            selectedItems.add("型材");
        } else {
            selectedItems.remove("型材");
        }
    }
}
