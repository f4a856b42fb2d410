/*
 * Routes a check reply for Main_two. ret 0 with flag 1 opens ZijinList when type is 1 or ZiJin
 * when type is 2, and flag 0 toasts the server's rtmsg. ret -1 restarts the app and -2 forces a
 * logout; other codes toast rtmsg, and a missing ret shows system_error. mainTwo.pd is dismissed
 * on every path, including parse failures.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class PayCheckResponseListener implements Response.Listener<JSONObject> {

    final Main_two mainTwo;
    final String type;

    PayCheckResponseListener(Main_two mainTwo, String type) {
        this.mainTwo = mainTwo;
        this.type = type;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("ret")) {
                if (jsonObject.getInt("ret") == 0) {
                    // A missing flag defaults to 0.00, which matches neither 0 nor 1, so only the
                    // dialog dismissal follows.
                    String flag = jsonObject.optString("flag","0.00");
                    if(flag.equals("0")){
                        ToastUtils.show(mainTwo,jsonObject.getString("rtmsg"));
                    } else if (flag.equals("1")){
                        // A type other than 1 or 2 opens nothing.
                        if (type.equals("1")){
                            Intent intent = new Intent(mainTwo, ZijinList.class);
                            mainTwo.startActivity(intent);
                        } else if (type.equals("2")) {
                            Intent intent = new Intent(mainTwo, ZiJin.class);
                            mainTwo.startActivity(intent);
                        }
                    }
                } else if (jsonObject.getInt("ret") == -1){
                    mainTwo.app.restartApp(mainTwo);
                } else if (jsonObject.getInt("ret") == -2) {
                    mainTwo.app.forceLogout(mainTwo);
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
