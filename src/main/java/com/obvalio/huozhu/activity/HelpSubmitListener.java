/*
 * Handles the reply to a Help submission according to its ret code. A ret of 0 shows a success
 * toast and closes the screen, -1 restarts the app, -2 forces a logout, and any other code shows
 * the server's rtmsg text.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

class HelpSubmitListener implements Listener {
    final Help help;
    
    HelpSubmitListener(Help help) {
        
        this.help = help;
        
    }

    /**
     * A reply without ret shows the system-error toast. A missing rtmsg or a non-integer ret
     * throws, and the catch shows the JSON-error toast instead. The progress dialog is closed on
     * every path.
     */
    public void handleResponse(JSONObject jsonobj) {
          try {
              if(!jsonobj.isNull("ret")) {               
                  if(jsonobj.getInt("ret") == 0) {
                      Toast.makeText(help, "提交成功",Toast.LENGTH_SHORT ).show();
                      help.finish();
                  } else if(jsonobj.getInt("ret") == -1) {
                      help.app.restartApp(help);
                  } else if(jsonobj.getInt("ret") == -2) {
                      help.app.forceLogout(help);
                  } else {
                      Toast.makeText(help, jsonobj.getString("rtmsg"),Toast.LENGTH_SHORT ).show();
                  }
              } else {
                  Toast.makeText(help, R.string.system_error,Toast.LENGTH_SHORT ).show();
              }
              help.progressDialog.dismiss();
          } catch(Exception e) {
              e.printStackTrace();
              Toast.makeText(help, R.string.json_exception,Toast.LENGTH_SHORT ).show();
              help.progressDialog.dismiss();
          }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }
}
