/*
 * Error callback for the update-address request sent from AddressManager.saveAddress in edit mode.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class AddressUpdateErrorListener implements ErrorListener 
{

	/**
	 * Its progressDialog is read on failure. AddressManager.onDestroy cancels all queued requests
	 * before nulling that dialog, and Volley delivers no callback for a cancelled request.
	 */
	final AddressManager manager;
	
	AddressUpdateErrorListener(AddressManager addressmanager)
	{
		manager = addressmanager;
	}
	
	/**
	 * Any Volley failure, either no response or an error status, shows the connection message and
	 * closes the progress dialog.
	 */
	@Override
	public void onErrorResponse(VolleyError error)
	{
		//网络异常
		Toast.makeText(manager, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		manager.progressDialog.dismiss();
	}

}
