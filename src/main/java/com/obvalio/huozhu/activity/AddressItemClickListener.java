/*
 * Returns the tapped address to the calling activity. It copies that entry's province, city,
 * county and place into a result Intent under the keys sheng, shi, xian and place, then marks the
 * result RESULT_OK and closes AddressList.
 */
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("sheng", addressList.addresses.get(position).getProvince());
        intent.putExtra("shi", addressList.addresses.get(position).getCity());
        intent.putExtra("xian", addressList.addresses.get(position).getCounty());
        intent.putExtra("place", addressList.addresses.get(position).getPlace());
        // The result is set before finish so that the caller receives these extras along with
        // RESULT_OK.
        addressList.setResult(Activity.RESULT_OK, intent);
        addressList.finish();
    }
}
