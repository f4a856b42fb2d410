/*
 * Handles the server's reply after goods are submitted from the SendGoods screen. The progress
 * dialog is dismissed before any parsing, so it closes on every reply. On ret 0 the returned
 * cargoId is stored on the Goods object, WaitCheck is opened with that object and a "visible" flag
 * of true, and SendGoods finishes. A ret of -1 calls restartApp, -2 calls forceLogout, other codes
 * show "rtmsg", and a null ret shows system_error.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Goods;

import org.json.JSONObject;

class SendGoodsResponseListener implements Listener<JSONObject>
{
    final SendGoods activity;
    /**
     * Changed in place by setCargoId and then placed into the intent for WaitCheck.
     */
    final Goods goods;
    
    SendGoodsResponseListener(SendGoods activity, Goods goods)
    {
        this.activity = activity;
        this.goods = goods;
    }
    
    @Override
    public void onResponse(JSONObject response)
    {
        handleResponse(response);
    }
    
    public void handleResponse(JSONObject response)
    {
        activity.progressDialog.dismiss();
        try
        {
            if (!response.isNull("ret"))
            {
                int ret = response.getInt("ret");
                if (ret == 0)
                {
                    // getString throws if "cargoId" is absent. The catch block then shows
                    // json_exception and no navigation happens.
                    goods.setCargoId(response.getString("cargoId"));
                    Intent intent = new Intent(activity, WaitCheck.class);
                    Bundle bundle = new Bundle();
                    // WaitCheck receives the goods under the key "goods". This compiles only
                    // because Goods is Serializable.
                    bundle.putSerializable("goods", goods);
                    intent.putExtras(bundle);
                    intent.putExtra("visible", true);  
                    activity.startActivity(intent);
                    activity.finish();
                }
                else if (ret == -1)
                {
                    activity.app.restartApp(activity);
                }
                else if (ret == -2)
                {
                    activity.app.forceLogout(activity);
                }
                else
                {
                    Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }
    
}
