/*
 * Handles the JSON reply to a password-reset request from the ResetPassword screen. The "ret"
 * field picks the outcome: 0 shows a fixed success toast and closes the screen, and any code other
 * than 0 or -1 shows the server's "rtmsg" text. A missing "ret" shows the system_error string. The
 * progress dialog is dismissed on each of these paths, and also when parsing throws.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

class ResetPasswordResponseListener implements Listener<JSONObject>
{
    final ResetPassword activity;
    
    ResetPasswordResponseListener(ResetPassword activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(JSONObject response)
    {
        // Only delegates, so handleResponse can also be called directly with a JSONObject.
        handleResponse(response);
    }
    
    public void handleResponse(JSONObject response)
    {
        try
        {
            // isNull is true both when the key is absent and when it holds JSON null. Both cases
            // fall to the system_error toast.
            if (!response.isNull("ret"))
            {
                int ret = response.getInt("ret");
                if (ret == 0)
                {
                    Toast.makeText(activity, "密码重置成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                else if (ret == -1)
                {
                    // -1 hands off to restartApp. The dialog is still dismissed below.
                    activity.app.restartApp(activity);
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
            activity.progressDialog.dismiss();
        }
        catch (Exception e)
        {
            // Any exception lands here and shows json_exception instead. Examples are a "ret" that
            // can't be read as an int or a missing "rtmsg".
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
        }
    }
    
}
