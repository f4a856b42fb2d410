/*
 * Handles the user-info reply for the Scroll activity, choosing between entering the main screen
 * and going to login. The reply is accepted only when ret is 0 and userType is "3". It is then
 * parsed by UserInfoParser, copied field by field into activity.user and saved through
 * activity.userStore; Main is started and Scroll finishes. A ret of 0 with any other userType
 * shows a toast and stays on this screen. A ret other than 0 or -1, a null ret, or any exception
 * calls goToLogin.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.parser.UserInfoParser;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class ScrollResponseListener implements Listener<JSONObject>
{
    final Scroll activity;
    
    ScrollResponseListener(Scroll activity)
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
                if (ret == 0)
                {
                    String type = response.getString("userType");
                    // The type is compared as a string. getString also turns a numeric 3 in the
                    // JSON into "3", so that case matches too.
                    if (!type.equals("3"))
                    {
                        ToastUtils.show(activity, "用户不存在");
                    }
                    else
                    {
                        UserInfoParser.parse(response);
                        // Each getString throws if its key is missing, which sends control to the
                        // catch block and to login. That can happen after UserInfoParser.parse has
                        // already run, and the user is then not saved.
                        activity.user.setUserLevel(response.getString("userLvl"));
                        activity.user.setUserType(response.getString("userType"));
                        // Sets the auto-login flag to 1 on the user before it is saved below.
                        activity.user.setAuto_login(1);
                        activity.user.setLinkMan(response.getString("name"));
                        activity.user.setLinkPhone(response.getString("cellPhone"));
                        activity.user.setIngetral(response.getString("point"));
                        activity.userStore.saveUser(activity.user);
                        Intent intent = new Intent(activity, Main.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
                else if (ret == -1)
                {
                    // -1 hands off to restartApp instead of going to login.
                    activity.app.restartApp(activity);
                }
                else
                {
                    activity.goToLogin();
                }
            }
            else
            {
                activity.goToLogin();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            activity.goToLogin();
        }
    }
}
