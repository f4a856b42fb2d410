/*
 * Opens AddressManager in update mode for one address when its row arrow is tapped, passing the
 * Address as a serializable "address" extra and "update" under "address_flag".
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvalio.huozhu.entity.Address;

class AddressEditClickListener implements View.OnClickListener
{
	final AddressAdapter adapter;
	final Address address;
	
	AddressEditClickListener(AddressAdapter addressadapter, Address address)
	{
		this.adapter = addressadapter;
		this.address = address;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.addressList, AddressManager.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("address",address);
		intent.putExtras(bundle);
		intent.putExtra("address_flag", "update");
		adapter.addressList.startActivity(intent);
		
	}
	
}
