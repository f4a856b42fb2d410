/*
 * Confirms logout from Settings in four steps: it writes the control message "1#" under "huozhu"
 * through FileUtil, dismisses the dialog, clears auto-login in UserDao for the user id UserSession
 * holds at click time, and starts Login. If any step throws, the remaining steps are skipped, but
 * the catch block still starts Login.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.utils.FileUtil;

class SettingsLogoutConfirmListener implements View.OnClickListener
{
    final Settings settings;
    final Dialog dialog;
    
    SettingsLogoutConfirmListener(Settings settings, Dialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        try
        {
            FileUtil.putControlMsg(settings, "huozhu", "1#");
            dialog.dismiss();
            UserDao userDao = new UserDao(settings);
            userDao.clearAutoLogin(UserSession.getInstance().getUserId());
            Intent intent = new Intent(settings, Login.class);
            settings.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Intent intent = new Intent(settings, Login.class);
            settings.startActivity(intent);
        }
    }
    
}
