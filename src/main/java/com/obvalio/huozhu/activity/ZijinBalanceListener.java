/*
 * Applies the amount reply to the ZiJin screen. On ret 0 it writes fundAmount into UserSession and
 * gangdouText, and shows tradeAmount in tradeText. Ret -1 restarts the app and -2 forces a logout.
 * Any other code toasts the server's rtmsg, while a missing ret or a parse failure toasts a fixed
 * error string.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.utils.StringUtils;

import org.json.JSONObject;

class ZijinBalanceListener implements Response.Listener<JSONObject> {
    final ZiJin zijin;

    ZijinBalanceListener(ZiJin zijin) {
        this.zijin = zijin;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        try {
            if (!jSONObject.isNull("ret")) {
                if (jSONObject.getInt("ret") == 0) {
                    // A fundAmount that fails StringUtils.isValid resets both the session value
                    // and the label to "0", so the two always match after a ret 0 reply.
                    if (StringUtils.isValid(jSONObject.optString("fundAmount", "0"))) {
                        UserSession.getInstance().setFundAmount(jSONObject.optString("fundAmount", "0"));
                        zijin.gangdouText.setText(jSONObject.optString("fundAmount", "0"));
                    } else {
                        UserSession.getInstance().setFundAmount("0");
                        zijin.gangdouText.setText("0");
                    }
                    // An invalid tradeAmount leaves tradeText showing its previous value.
                    if (StringUtils.isValid(jSONObject.optString("tradeAmount", "0"))) {
                        zijin.tradeText.setText(jSONObject.optString("tradeAmount", "0"));
                    }
                } else if (jSONObject.getInt("ret") == -1) {
                    zijin.app.restartApp(zijin);
                } else if (jSONObject.getInt("ret") == -2) {
                    zijin.app.forceLogout(zijin);
                } else {
                    Toast.makeText(zijin, jSONObject.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(zijin, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(zijin, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }
}
