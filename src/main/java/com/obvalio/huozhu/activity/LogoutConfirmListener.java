/*
 * Click handler that logs the user out from Main_two. It writes the 1# control message under
 * huozhu, dismisses the dialog, clears auto-login for the session's user id and opens Login.
 * Writing 1# is what ends PngUploadWatcher's polling loop.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.utils.FileUtil;

class LogoutConfirmListener implements View.OnClickListener {

    final Main_two mainTwo;
    final Dialog dialog;

    LogoutConfirmListener(Main_two mainTwo, Dialog dialog) {
        this.mainTwo = mainTwo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            FileUtil.putControlMsg(mainTwo, "huozhu", "1#");
            dialog.dismiss();
            new com.obvalio.huozhu.cache.UserDao(mainTwo).clearAutoLogin(UserSession.getInstance().getUserId());
            Intent intent = new Intent(mainTwo, Login.class);
            mainTwo.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Login is still started when any earlier step throws, after the trace is printed.
            Intent intent = new Intent(mainTwo, Login.class);
            mainTwo.startActivity(intent);
        }
    }
}
