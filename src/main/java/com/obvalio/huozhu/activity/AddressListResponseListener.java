/*
 * Parses the address-list reply. On ret 0 it decodes the addressList field with Gson into
 * AddressList.addresses and attaches a new AddressAdapter; -1 and -2 restart or log out through
 * the app object, and other codes show rtmsg.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

class AddressListResponseListener implements Listener<JSONObject>
{

	final AddressList addressList;

	AddressListResponseListener(AddressList addresslist)
	{
		addressList = addresslist;
	}

	public void handleResponse(JSONObject response)
	{
		try
		{
			if (response.isNull("ret"))
			{
				Toast.makeText(addressList, R.string.system_error,
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (response.getInt("ret") == 0)
				{
					// 获取地址列表成功
					String addressListString = response.getString("addressList");
					com.google.gson.Gson helper = new com.google.gson.Gson();
					// The TypeToken subclass keeps List<Address> in its generic superclass,
					// letting Gson recover the element type that erasure hides.
					addressList.addresses = helper.fromJson(addressListString,
							new AddressListTypeToken(this).getType());
					// 更新Adapter内容
					AddressAdapter adapter = new AddressAdapter(addressList);
					addressList.addressListView.setAdapter(adapter);
				}
				else if (response.getInt("ret") == -1)
				{
					addressList.app.restartApp(addressList);
				}
				else if (response.getInt("ret") == -2)
				{
					addressList.app.forceLogout(addressList);
				}
				else
				{
					Toast.makeText(addressList, response.getString("rtmsg"),
							Toast.LENGTH_SHORT).show();
				}
			}
			// Dismissed after every ret branch, success or not.
			addressList.progressDialog.dismiss();
		}
		catch (Exception e)
		{
			// 处理JSON解析异常
			e.printStackTrace();
			Toast.makeText(addressList, R.string.json_exception,
					Toast.LENGTH_SHORT).show();
			addressList.progressDialog.dismiss();
		}

	}

	@Override
	public void onResponse(JSONObject response)
	{
		handleResponse(response);

	}

}
