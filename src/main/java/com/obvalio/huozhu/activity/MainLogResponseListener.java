/*
 * Handles the reply to a log upload from Main. On ret 0 it clears the stored preferences through
 * PrefsUtil and shows a toast.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.utils.PrefsUtil;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class MainLogResponseListener implements Listener {
    final Main main;

    MainLogResponseListener(Main main) {

        this.main = main;

    }

    public void handleResponse(JSONObject jsonobj) {
        try {
            // Any other code, a missing ret or a parse error passes silently; exceptions are only
            // printed.
            if(!jsonobj.isNull("ret")) {
                if (jsonobj.getInt("ret") == 0) {
                    PrefsUtil.clearPrefs(main);
                    ToastUtils.show(main, "日志信息已上传");
                }

            }
        } catch(Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }
}
