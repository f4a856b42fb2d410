/*
 * Handles the reply that loads the Information screen. On ret 0 it parses the whole reply into an
 * Info with Gson and builds the views. It then decides how editable the form is from two audit
 * values: the one cached in UserSession and the one the server returned. Codes -1 and -2 restart
 * the app or force a logout. Any other code, a missing ret or an exception shows the no-data view
 * along with a toast.
 */
package com.obvalio.huozhu.activity;

import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.entity.Info;

import org.json.JSONObject;

class InformationLoadListener implements Listener {
    final Information information;

    InformationLoadListener(Information information) {

        this.information = information;

    }

    public void handleResponse(JSONObject jsonobj) {
        // The dialog is closed before any parsing, so every outcome, including an exception,
        // leaves it dismissed.
        information.progressDialog.dismiss();
        try {
            if(!jsonobj.isNull("ret")) {
                if (jsonobj.getInt("ret") == 0) {

                    Gson jsonhelper = new Gson();
                    // Gson maps the complete reply object, ret included, onto Info. initViews runs
                    // only after info has been set.
                    information.info = jsonhelper.fromJson(jsonobj.toString(), Info.class);
                    information.initViews();
                    information.noDataLayout.setVisibility(View.GONE);
                    information.infoLayout.setVisibility(View.VISIBLE);

                    // A null session audit makes equals throw here; the catch then shows the
                    // no-data view and the JSON-error toast.
                    if(UserSession.getInstance().getAudit().equals("0")){
                        information.infoLayout.setVisibility(View.VISIBLE);
                    } else if(UserSession.getInstance().getAudit().equals("1")){
                        // In every branch except session audit 0, both picture flags are set to
                        // true before the form is filled.
                        information.companyPicReady = true;
                        information.cardPicReady = true;
                        // When the server audit is 0, the form stays editable and infoText shows
                        // the server's audit idea.
                        if(information.info.getAudit().equals("0")){
                            information.infoLayout.setVisibility(View.VISIBLE);
                            information.infoText.setText(information.info.getAuditIdea());
                            information.fillInfo();
                        } else if(information.info.getAudit().equals("1")){
                            // When the server audit is 1, the fields are filled and then locked,
                            // the phone field is made non-editable and greyed, and the submit
                            // button is hidden.
                            information.infoText.setText(R.string.tips_waitcheck);
                            information.fillInfo();
                            information.lockFields();
                            information.dimSelectedText = true;
                            information.cellPhoneEdit.setClickable(false);
                            information.cellPhoneEdit.setCursorVisible(false);
                            information.cellPhoneEdit.setInputType(InputType.TYPE_NULL);
                            information.cellPhoneEdit.setTextColor(information.getResources().getColor(R.color.light_grey));
                            information.submitButton.setVisibility(View.GONE);
                        }else {
                            information.infoLayout.setVisibility(View.VISIBLE);
                            information.dimSelectedText = true;
                            information.infoText.setVisibility(View.GONE);
                            information.fillInfo();
                            information.lockFields();
                            UserSession.getInstance().setAudit(information.info.getAudit());
                            UserSession.getInstance().setSenderName(information.info.getGoodSender());
                            UserSession.getInstance().setSenderPhone(information.info.getCellPhone());
                            information.userDao.saveAudit(UserSession.getInstance().getUserId(), information.info.getAudit());
                            information.userDao.saveCompany(UserSession.getInstance().getUserId(), information.info.getCompany());
                        }
                    } else {
                        // A session audit other than 0 or 1 gives a filled, locked form, and
                        // neither the session nor the stored user is changed.
                        information.companyPicReady = true;
                        information.cardPicReady = true;
                        information.infoText.setVisibility(View.GONE);
                        information.infoLayout.setVisibility(View.VISIBLE);
                        information.dimSelectedText = true;
                        information.fillInfo();
                        information.lockFields();
                    }

                } else if(jsonobj.getInt("ret") == -1) {
                    information.app.restartApp(information);
                } else if(jsonobj.getInt("ret") == -2){
                    information.app.forceLogout(information);
                } else {
                    information.showNoData();
                    Toast.makeText(information, jsonobj.getString("rtmsg"),Toast.LENGTH_SHORT ).show();
                }
            } else {
                information.showNoData();
                Toast.makeText(information, R.string.system_error,Toast.LENGTH_SHORT ).show();
            }
        } catch(Exception e) {
            e.printStackTrace();
            information.showNoData();
            Toast.makeText(information, R.string.json_exception,Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }
}
