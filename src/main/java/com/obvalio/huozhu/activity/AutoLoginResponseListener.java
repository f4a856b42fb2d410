/*
 * Handles the auto-login response for Welcome by choosing exactly one outcome. A missing or null
 * ret, any ret other than 0 or -1, or a ret of 0 with a userType other than "3" all go to
 * gotoLogin, and a ret of -1 restarts the app. Only ret 0 with userType "3" copies the profile
 * into welcome.user, marks auto login, saves it and starts Main before finishing Welcome. For
 * example, {"ret":0,"userType":"2"} leads to login.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.obvalio.huozhu.parser.UserInfoParser;

import org.json.JSONObject;

class AutoLoginResponseListener implements Response.Listener<JSONObject> {
    final Welcome welcome;

    AutoLoginResponseListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        try {
            if (!jSONObject.isNull("ret")) {
                if (jSONObject.getInt("ret") != 0) {
                    if (jSONObject.getInt("ret") != -1) {
                        welcome.gotoLogin();
                    } else {
                        welcome.app.restartApp(welcome);
                    }
                } else if (!jSONObject.getString("userType").equals("3")) {
                    welcome.gotoLogin();
                } else {
                    UserInfoParser.parse(jSONObject);
                    welcome.user.setUserLevel(jSONObject.getString("userLvl"));
                    welcome.user.setUserType(jSONObject.getString("userType"));
                    welcome.user.setAuto_login(1);
                    welcome.user.setLinkMan(jSONObject.getString("name"));
                    welcome.user.setLinkPhone(jSONObject.getString("cellPhone"));
                    welcome.user.setIngetral(jSONObject.getString("point"));
                    welcome.user.setCompany(jSONObject.getString("company"));
                    welcome.userStore.saveUser(welcome.user);
                    Intent intent = new Intent(welcome, Main.class);
                    welcome.startActivity(intent);
                    welcome.finish();
                }
            } else {
                welcome.gotoLogin();
            }
        } catch (Exception e) {
            // Any exception, such as a missing profile key, also ends in gotoLogin.
            // userStore.saveUser is not reached when an earlier read fails.
            e.printStackTrace();
            welcome.gotoLogin();
        }
    }
}
