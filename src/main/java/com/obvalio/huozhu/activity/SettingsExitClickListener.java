/*
 * Click handler for a view in a dialog shown by Settings: it closes that dialog, then calls
 * exitApp on the App held in settings.app.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.view.View;

class SettingsExitClickListener implements View.OnClickListener
{
    final Settings settings;
    final Dialog dialog;
    
    SettingsExitClickListener(Settings settings, Dialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        // The dialog is dismissed before the app exits.
        dialog.dismiss();
        settings.app.exitApp();
    }
    
}
