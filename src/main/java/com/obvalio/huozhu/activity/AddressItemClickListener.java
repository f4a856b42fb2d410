package com.obvalio.huozhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressList addressList;

    AddressItemClickListener(AddressList addressList) {
        this.addressList = addressList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent();
        intent.putExtra("sheng", addressList.addresses.get(i).getProvince());
        intent.putExtra("shi", addressList.addresses.get(i).getCity());
        intent.putExtra("xian", addressList.addresses.get(i).getCounty());
        intent.putExtra("place", addressList.addresses.get(i).getPlace());
        addressList.setResult(Activity.RESULT_OK, intent);
        addressList.finish();
    }
}
