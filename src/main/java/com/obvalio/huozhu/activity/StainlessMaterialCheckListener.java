package com.obvalio.huozhu.activity;

import android.widget.CompoundButton;

import java.util.ArrayList;

class StainlessMaterialCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Information information;
    final ArrayList selectedItems;

    StainlessMaterialCheckListener(Information information, ArrayList arraylist) {

        this.information = information;
        selectedItems = arraylist;


    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if(flag) {
            selectedItems.add("不锈钢");
        } else {
            selectedItems.remove("不锈钢");
        }
    }
}
