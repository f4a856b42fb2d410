/*
 * Handles the login reply. On ret 0 only an account whose userType is "3" is accepted. For such an
 * account the reply is passed through UserInfoParser, a User built from the reply and the typed
 * credentials is saved with userDao, and Main replaces the Login screen. Code -1 restarts the app,
 * other codes show rtmsg, and a missing ret shows the system-error toast.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.parser.UserInfoParser;
import com.obvalio.huozhu.entity.User;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class LoginResponseListener implements Listener {
    final Login login;

    LoginResponseListener(Login login) {

        this.login = login;

    }

    public void handleResponse(JSONObject jsonobj) {

        // The dialog is closed before parsing, so every outcome leaves it dismissed.
        login.progressDialog.dismiss();
        try {

            if (!jsonobj.isNull("ret")) {
                if (jsonobj.getInt("ret") == 0) {

                    // Any other userType is turned away with a toast, and nothing is saved or
                    // opened.
                    if(!jsonobj.getString("userType").equals("3")){
                        ToastUtils.show(login, "用户不存在");
                    } else{
                        UserInfoParser.parse(jsonobj);
                        User user = new User();
                        user.setUserId(jsonobj.getInt("userId"));
                        // The saved user name has every space removed and is upper-cased, so " ab
                        // c " becomes "ABC". The password only has its spaces removed.
                        user
                                .setUserName(login.usernameView.getText().toString()
                                        .replaceAll(" ", "").toUpperCase());
                        user.setUserPassword(login.passwordView.getText().toString()
                                .replaceAll(" ", ""));
                        user.setUserLevel(jsonobj.getString("userLvl"));
                        user.setUserType(jsonobj.getString("userType"));
                        // auto_login is always set to 1 for an accepted login.
                        user.setAuto_login(1);
                        user.setLinkMan(jsonobj.getString("name"));
                        user.setLinkPhone(jsonobj.getString("cellPhone"));
                        user.setIngetral(jsonobj.getString("point"));
                        // If any of these keys is missing, a JSONException is thrown before
                        // saveUser, so nothing is stored and the JSON-error toast shows.
                        user.setCompany(jsonobj.getString("company"));

                        login.userDao.saveUser(user);

                        Intent intent = new Intent(login, Main.class);

                        login.startActivity(intent);

                        login.finish();

                    }

                } else if (jsonobj.getInt("ret") == -1) {

                    login.app.restartApp(login);

                } else {

                    Toast.makeText(login, jsonobj.getString("rtmsg"),
                            Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(login, R.string.system_error, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(login, R.string.json_exception, Toast.LENGTH_SHORT)
                    .show();
            login.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }
}
