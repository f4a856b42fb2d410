/*
 * Routes startup by the ret code in the version-check reply. Codes 11 and 12 show Welcome's update
 * dialog, passing false and true respectively. Code 10 clears the logged-in flag and deletes the
 * apk file. It then either opens Scroll or resumes with the stored user. A missing ret, any other
 * code, or any exception during handling leads to gotoLogin.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

class VersionCheckListener implements Response.Listener<JSONObject> {
    final Welcome welcome;

    VersionCheckListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        try {
            if (!jSONObject.isNull("ret")) {
                if (jSONObject.getInt("ret") != 10) {
                    if (jSONObject.getInt("ret") != 11) {
                        if (jSONObject.getInt("ret") == 12) {
                            welcome.showUpdateDialog(true);
                        } else {
                            welcome.gotoLogin();
                        }
                    } else {
                        welcome.showUpdateDialog(false);
                    }
                    // The 11 and 12 branches and the fallback all return here, so only ret 10
                    // reaches the code below.
                    return;
                }
                UserSession.getInstance().setLoggedIn(false);
                welcome.deleteApkFile();
                // firstStart defaults to true when it is absent, so a fresh install takes this
                // branch. The branch also records the current version, so the next start compares
                // equal and skips Scroll.
                if (welcome.preferences.getBoolean("firstStart", true)) {
                    welcome.preferencesEditor.putBoolean("firstStart", false);
                    welcome.preferencesEditor.putString("version", welcome.versionName);
                    welcome.preferencesEditor.commit();
                    Intent intent = new Intent(welcome, Scroll.class);
                    welcome.startActivity(intent);
                    welcome.finish();
                    return;
                } else if (!welcome.preferences.getString("version", "").equals(welcome.versionName)) {
                    // Example: a saved version "1.0" against a versionName of "1.1" differs, so
                    // "1.1" is saved and Scroll opens once.
                    welcome.preferencesEditor.putString("version", welcome.versionName);
                    welcome.preferencesEditor.commit();
                    Intent intent = new Intent(welcome, Scroll.class);
                    welcome.startActivity(intent);
                    welcome.finish();
                    return;
                } else {
                    // A user id of 0 is treated as having no saved user.
                    welcome.user = welcome.userStore.getUser();
                    if (welcome.user.getUserId() == 0) {
                        welcome.gotoLogin();
                    } else {
                        welcome.login();
                    }
                    return;
                }
            } else {
                welcome.gotoLogin();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            welcome.gotoLogin();
        }
    }
}
