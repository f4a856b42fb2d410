/*
 * Handles the startup reply. It stores the session cookie and UUID, creates a launcher shortcut on
 * a first start when none exists, and then runs checkVersion.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

class WelcomeResponseListener implements Response.Listener<JSONObject> {

    final Welcome welcome;

    WelcomeResponseListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // "Cookie" is stored through setCookie and "UUID" through setUuid; later Cookie
            // headers read getCookie.
            UserSession.getInstance().setCookie(response.getString("Cookie"));
            UserSession.getInstance().setUuid(response.getString("UUID"));
            // firstStart defaults to true when unset, and it is not written here.
            if (welcome.preferences.getBoolean("firstStart", true)) {
                if (!welcome.hasLauncherShortcut()) {
                    welcome.createShortcut();
                }
            }
            welcome.checkVersion();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing Cookie or UUID throws before checkVersion, so the version check is skipped
            // and only this toast shows.
            Toast.makeText(welcome, R.string.json_exception, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
