/*
 * Handles the reply to an Information upload. On ret 0 it copies any chosen company and card
 * pictures into the upload directory. If the session audit is not 2, it sets the audit to 1 and
 * opens the Checking screen. It then confirms with a toast and closes the form. Codes -1 and -2
 * restart the app or force a logout, and other codes show rtmsg.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.utils.FileUtil;
import com.obvalio.huozhu.utils.StringUtils;

import org.json.JSONObject;

class InformationUploadListener implements Listener {
    final Information information;
    
    InformationUploadListener(Information information) {
        
        this.information = information;
        
    }

    public void handleResponse(JSONObject jsonobj) {  
        information.progressDialog.dismiss();
        try {
              if(!jsonobj.isNull("ret")) {               
                  if(jsonobj.getInt("ret") == 0) {
                      // Each picture is copied only when StringUtils.isValid accepts its path, and
                      // the copy keeps the file name stored on information. If a copy throws, the
                      // catch shows the JSON-error toast and the audit and navigation steps are
                      // skipped.
                      if(StringUtils.isValid(information.companyPicPath)){
                          FileUtil.copyFile(information.companyPicPath, StoragePaths.uploadDir + information.companyPicName);
                      }
                      if(StringUtils.isValid(information.cardPicPath)){
                          FileUtil.copyFile(information.cardPicPath, StoragePaths.uploadDir + information.cardPicName);
                      }

                      // With a session audit of 2, the audit is left alone and no Checking screen
                      // opens. Otherwise, for example with audit 0, the audit becomes 1 before
                      // Checking starts.
                      if(!UserSession.getInstance().getAudit().equals("2")){
                          UserSession.getInstance().setAudit("1");
                          Intent intent= new Intent(information, Checking.class);
                          information.startActivity(intent);
                          information.finish();
                      }
                      // This line is reached for every audit value, so the confirmation toast and
                      // the closing of the form happen in both cases.
                      Toast.makeText(information, "信息已上传",Toast.LENGTH_SHORT ).show();

                      information.finish();
                  } else if(jsonobj.getInt("ret") == -1) {
                      information.app.restartApp(information);
                  } else if(jsonobj.getInt("ret") == -2){
                      information.app.forceLogout(information);
                  } else {
                      Toast.makeText(information, jsonobj.getString("rtmsg"),Toast.LENGTH_SHORT ).show();
                  }
              } else {
                  Toast.makeText(information, R.string.system_error,Toast.LENGTH_SHORT ).show();
              }
              information.progressDialog.dismiss();
          } catch(Exception e) {
              e.printStackTrace();
              Toast.makeText(information, R.string.json_exception,Toast.LENGTH_SHORT ).show();
              information.progressDialog.dismiss();
          }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }
}
