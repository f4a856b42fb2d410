/*
 * Acts on the version check reply for Main_two. ret 10 marks the session as not logged in and
 * toasts the current version name. 11 and 12 open the upgrade dialog with false and true, and -1
 * relaunches the app's launch activity. Other codes toast rtmsg, a missing ret shows system_error,
 * and mainTwo.pd is dismissed on every path.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

class VersionCheckResponseListener implements Response.Listener<JSONObject>{

    final Main_two mainTwo;

    VersionCheckResponseListener(Main_two mainTwo) {
        this.mainTwo = mainTwo;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("ret")) {
                if (jsonObject.getInt("ret") == 10) {
                    UserSession.getInstance().setLoggedIn(false);
                    Toast.makeText(mainTwo,"当前版本为" + UserSession.getInstance().getVersionName() + "，无需更新，" +
                            "谢谢使用！", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getInt("ret") == 11){
                    mainTwo.showUpgradeDialog(false);
                } else if (jsonObject.getInt("ret") == 12) {
                    mainTwo.showUpgradeDialog(true);
                } else if (jsonObject.getInt("ret") == -1){
                    // getLaunchIntentForPackage returns null when there is no launch activity, and
                    // addFlags would then throw into the json_exception path.
                    Intent intent = mainTwo.getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(mainTwo.getBaseContext().getPackageName());
                    // FLAG_ACTIVITY_CLEAR_TOP closes the activities above a launch activity that
                    // is already in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainTwo.startActivity(intent);
                } else {
                    Toast.makeText(mainTwo, jsonObject.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mainTwo, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
            mainTwo.pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mainTwo, R.string.json_exception, Toast.LENGTH_SHORT).show();
            mainTwo.pd.dismiss();
        }
    }
}
