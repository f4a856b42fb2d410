/*
 * Handles the server reply to a delete-address request from AddressManager. On ret 0 it confirms
 * and finishes the screen, -1 restarts the app, -2 forces a logout, and other codes show the
 * returned rtmsg.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class AddressDeleteListener implements Listener<JSONObject>
{

	final AddressManager manager;
	
	AddressDeleteListener(AddressManager addressmanager)
	{
		manager = addressmanager;
	}
	
	public void handleResponse(JSONObject response)
	{
		try 
		{
			if (response.isNull("ret"))
			{
				Toast.makeText(manager, R.string.system_error, Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (response.getInt("ret") == 0)
				{
					//地址删除成功
					ToastUtils.show(manager, "地址删除成功!");
					manager.finish();
				}
				else if (response.getInt("ret") == -1)
				{
					manager.app.restartApp(manager);
				}
				else if (response.getInt("ret") == -2)
				{
					manager.app.forceLogout(manager);
				}
				else
				{
					Toast.makeText(manager, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();;
				}				
			}
			// Runs after every ret branch so the progress dialog never stays open.
			manager.progressDialog.dismiss();
		} catch (Exception e) {
			//处理JSON解析异常
			e.printStackTrace();
			// JSON read failures, such as a non-numeric ret, end here and also close the dialog.
			Toast.makeText(manager, R.string.json_exception, Toast.LENGTH_SHORT).show();
			manager.progressDialog.dismiss();
		}

	}

	@Override
	public void onResponse(JSONObject response)
	{
		handleResponse(response);
		
	}

}
