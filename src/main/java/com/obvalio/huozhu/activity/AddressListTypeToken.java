package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.Address;

import java.util.List;

/**
 * Fixes the type argument List<Address>. The listener field is not read here.
 */
class AddressListTypeToken extends com.a.a.c.a_2<List<Address>>
{

	final AddressListResponseListener listener;

	AddressListTypeToken(AddressListResponseListener listener)
	{
		this.listener = listener;
	}

}
