/*
 * Turns the JSON reply to a login call made from RegisterSuccess into one of three outcomes: a
 * stored User and a move to Main, an app restart on ret -1, or a toast followed by goToLogin. The
 * dialog closes before any branch runs, and any JSON error along the way is caught and sent to
 * login.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.User;
import com.obvalio.huozhu.parser.UserInfoParser;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Handles the register response. A user is saved and Main is opened only when ret is 0 and
 * userType is "3".
 */
class RegisterSuccessLoginListener implements Listener<JSONObject>
{
    final RegisterSuccess activity;
    
    RegisterSuccessLoginListener(RegisterSuccess activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(JSONObject response)
    {
        // Volley delivers this on the main thread; all the work happens in handleResponse.
        handleResponse(response);
    }
    
    public void handleResponse(JSONObject response)
    {
        // Dismissed first so that every branch below, including the catch, leaves the dialog
        // closed.
        activity.progressDialog.dismiss();
        // Assigned only on the success path.
        Intent intent;
        try
        {
            // A missing or JSON-null "ret" counts as a system error rather than a failure code.
            if (!response.isNull("ret"))
            {
                int ret = response.getInt("ret");
                if (ret == 0)
                {
                    // getString turns a numeric value into text, so "userType":3 passes the check
                    // below just as "userType":"3" does, while "2" does not.
                    String type = response.getString("userType");
                    // Any other user type shows a toast and goes to login.
                    if (!type.equals("3"))
                    {
                        ToastUtils.show(activity, "用户不存在");
                        activity.goToLogin();
                    }
                    else
                    {
                        // getInt and getString throw when a key is missing, which lands in the
                        // catch and goes to login.
                        UserInfoParser.parse(response);
                        // The record mixes reply fields (id, level, type, contact, points) with
                        // the name and password held by the activity.
                        User user = new User();
                        user.setUserId(response.getInt("userId"));
                        // Name and password come from what the activity holds, not from the
                        // response.
                        user.setUserName(activity.userName);
                        user.setUserPassword(activity.password);
                        user.setUserLevel(response.getString("userLvl"));
                        user.setUserType(response.getString("userType"));
                        user.setAuto_login(1);
                        user.setLinkMan(response.getString("name"));
                        user.setLinkPhone(response.getString("cellPhone"));
                        user.setIngetral(response.getString("point"));
                        // The user is written before Main starts, and finish closes
                        // RegisterSuccess so that back does not return to it.
                        activity.userStore.saveUser(user);
                        intent = new Intent(activity, Main.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
                else if (ret == -1)
                {
                    // -1 hands off to restartApp without going to login here.
                    activity.app.restartApp(activity);
                }
                else
                {
                    // If "rtmsg" is missing, getString throws and the catch shows the JSON error
                    // instead.
                    Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    // Example: {"ret":5,"rtmsg":"..."} shows that text, then goes to login.
                    activity.goToLogin();
                }
            }
            else
            {
                Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
                activity.goToLogin();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
            // Repeats the dismissal done at the top; dismiss on a dialog that is already closed
            // has no effect.
            activity.progressDialog.dismiss();
            activity.goToLogin();
        }
    }
    
}
