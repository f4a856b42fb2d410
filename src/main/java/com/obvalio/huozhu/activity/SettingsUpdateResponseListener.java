/*
 * Interprets the reply for Settings by its "ret" code. A code of 10 clears the session's logged-in
 * flag and shows a fixed toast, 11 and 12 both open the version dialog, and -1 relaunches the
 * package's launch activity. Any other code shows "rtmsg", and a null ret shows system_error. An
 * exception shows json_exception, and the progress dialog is dismissed on all these paths.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

class SettingsUpdateResponseListener implements Listener<JSONObject>
{
    final Settings activity;
    
    SettingsUpdateResponseListener(Settings activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(JSONObject response)
    {
        handleResponse(response);
    }
    
    public void handleResponse(JSONObject response)
    {
        try
        {
            if (!response.isNull("ret"))
            {
                int ret = response.getInt("ret");
                if (ret == 10)
                {
                    UserSession.getInstance().setLoggedIn(false);
                    Toast.makeText(activity, "已经是最新版本，无需更新，谢谢使用！", Toast.LENGTH_SHORT).show();
                }
                else if (ret == 11)
                {
                    // Codes 11 and 12 differ only in this boolean. Its meaning is decided inside
                    // showVersionDialog.
                    activity.showVersionDialog(false);
                }
                else if (ret == 12)
                {
                    activity.showVersionDialog(true);
                }
                else if (ret == -1)
                {
                    // getLaunchIntentForPackage returns null when the package has no launch
                    // activity. In that case addFlags throws, and the catch block shows
                    // json_exception and dismisses the dialog.
                    Intent i = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    // If the launch activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                    // closes the activities above it rather than stacking another copy on top.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(i);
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
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
        }
    }
}
