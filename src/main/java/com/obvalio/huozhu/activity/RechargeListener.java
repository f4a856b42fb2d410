package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class RechargeListener implements Listener<JSONObject> {
    final Recharge recharge;

     RechargeListener(Recharge recharge) {
        this.recharge = recharge;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.isNull("ret")) {
                Toast.makeText(this.recharge, R.string.system_error, Toast.LENGTH_SHORT).show();
            } else if (response.getInt("ret") == 0) {
                ToastUtils.showToast(this.recharge, "\u60a8\u5df2\u6210\u529f\u5145\u503c" + this.recharge.amount + "\u5143!");
                this.recharge.finish();
            } else if (response.getInt("ret") == -20) {
                ToastUtils.showToast(this.recharge, "\u60a8\u7684\u8d26\u6237\u4f59\u989d\u4e0d\u8db3");
            } else if (response.getInt("ret") == -1) {
                this.recharge.app.restartApp(this.recharge);
            } else if (response.getInt("ret") == -2) {
                this.recharge.app.forceLogout(this.recharge);
            } else {
                this.recharge.showMessageDialog("-100", response.getString("rtmsg"));
            }
            this.recharge.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.recharge, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.recharge.progressDialog.dismiss();
        }
    }
}
