/*
 * Button handler for a Settings dialog. It cancels the dialog first and then calls the app's
 * exitApp.
 */
package com.obvalio.huozhu.activity;

import android.content.DialogInterface;

class SettingsDialogCancelListener implements DialogInterface.OnClickListener
{
    
    final Settings activity;
    
    SettingsDialogCancelListener(Settings activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        activity.app.exitApp();
    }
    
}
