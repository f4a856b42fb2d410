/*
 * Applies the account info reply to Main_two. On ret 0, it stores point and, depending on the
 * session's fund flag, fundAmount in UserSession and shows them in tv_jf and tv_zj. ret -1
 * restarts the app and -2 forces a logout. Any other code toasts the server's rtmsg, a missing ret
 * shows system_error, and a parse failure shows json_exception.
 */
package com.obvalio.huozhu.activity;

import android.graphics.Color;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;

import org.json.JSONObject;

class MainTwoInfoListener implements Response.Listener<JSONObject>{

    final Main_two mainTwo;

    MainTwoInfoListener(Main_two mainTwo) {
        this.mainTwo = mainTwo;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("ret")) {
                if (jsonObject.getInt("ret") == 0) {
                    // optString gives 0 only when the key is absent. A value present but rejected
                    // by StringUtils.isValid also takes the else branch and shows 0.
                    if (com.obvalio.huozhu.utils.StringUtils.isValid(jsonObject.optString("point", "0"))){
                        UserSession.getInstance().setPoint(jsonObject.optString("point", "0"));
                        mainTwo.tv_jf.setText(jsonObject.optString("point", "0"));
                    } else {
                        UserSession.getInstance().setPoint("0");
                        mainTwo.tv_jf.setText("0");
                    }
                    // getFundFlag must not return null here, or equals throws and the
                    // json_exception toast appears.
                    if (UserSession.getInstance().getFundFlag().equals("1")){
                        if (com.obvalio.huozhu.utils.StringUtils.isValid(jsonObject.optString("fundAmount", "0.00"))){
                            UserSession.getInstance().setFundAmount(jsonObject.optString("fundAmount", "0.00"));
                            mainTwo.tv_zj.setText(jsonObject.optString("fundAmount", "0.00"));
                        } else {
                            UserSession.getInstance().setFundAmount("0.00");
                            mainTwo.tv_zj.setText("0.00");
                        }
                    } else if (UserSession.getInstance().getFundFlag().equals("0")){
                        // Flag 0 greys out the fund views and makes ll_zjmx stop taking clicks; a
                        // flag other than 0 or 1 leaves them as they were.
                        mainTwo.tv_zj.setText("- -");
                        mainTwo.tv_zj.setTextColor(Color.LTGRAY);
                        mainTwo.tv_zj_text.setTextColor(Color.LTGRAY);
                        mainTwo.ll_zjmx.setClickable(false);
                    }
                } else if (jsonObject.getInt("ret") == -1){
                    mainTwo.app.restartApp(mainTwo);
                } else if (jsonObject.getInt("ret") == -2) {
                    mainTwo.app.forceLogout(mainTwo);
                } else {
                    Toast.makeText(mainTwo, jsonObject.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mainTwo, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mainTwo, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }
}
