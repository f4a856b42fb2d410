/*
 * Cancels the dialog on every key event, whatever the key or action, so both the press and the
 * release of one key reach this code. Returning false leaves the event unconsumed, so the default
 * key handling still runs.
 */
package com.obvalio.huozhu.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsDialogKeyListener implements DialogInterface.OnKeyListener
{
    
    final Settings activity;
    
    SettingsDialogKeyListener(Settings activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        dialog.cancel();
        return false;
    }
    
}
