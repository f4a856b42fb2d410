package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class RechargeErrorListener implements ErrorListener {
    final Recharge recharge;

     RechargeErrorListener(Recharge recharge) {
        this.recharge = recharge;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.recharge, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.recharge.progressDialog.dismiss();
    }
}
