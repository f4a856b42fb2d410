/*
 * Handles the server reply to an update-address request from AddressManager. On ret 0 it confirms
 * and finishes the screen, -1 restarts the app, -2 forces a logout, and other codes show the
 * server's rtmsg message.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class AddressUpdateListener implements Listener<JSONObject>
{

	final AddressManager manager;
	
	AddressUpdateListener(AddressManager addressmanager)
	{
		this.manager = addressmanager;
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
					//地址修改成功
					ToastUtils.show(manager, "地址修改成功!");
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
			// Closing the progress dialog here covers every ret branch, including a missing ret.
			manager.progressDialog.dismiss();
		} catch (Exception e) {
			//处理JSON解析异常
			e.printStackTrace();
			// JSON failures, such as a non-numeric ret, also land here and close the dialog.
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
