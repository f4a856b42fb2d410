package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvalio.huozhu.entity.Address;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressList addressList;

    AddressItemClickListener(AddressList addressList) {
        this.addressList = addressList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent();
        intent.putExtra("sheng", ((Address) addressList.addresses.get(i)).getProvince());
        intent.putExtra("shi", ((Address) addressList.addresses.get(i)).getCity());
        intent.putExtra("xian", ((Address) addressList.addresses.get(i)).getCounty());
        intent.putExtra("place", ((Address) addressList.addresses.get(i)).getPlace());
        addressList.setResult(-1, intent);
        addressList.finish();
    }
}
