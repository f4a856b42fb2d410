/*
 * Gives Gson the List<Address> type used when AddressListResponseListener parses the address list.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.Address;

import java.util.List;

class AddressListTypeToken extends com.google.gson.reflect.TypeToken<List<Address>>
{

	final AddressListResponseListener listener;

	AddressListTypeToken(AddressListResponseListener listener)
	{
		this.listener = listener;
	}

}
