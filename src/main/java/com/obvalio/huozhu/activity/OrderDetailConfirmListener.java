package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class OrderDetailConfirmListener implements Listener<JSONObject> {
    final OrderDetail orderDetail;

     OrderDetailConfirmListener(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.isNull("ret")) {
                Toast.makeText(this.orderDetail, R.string.json_exception, Toast.LENGTH_SHORT).show();
                return;
            } else if (response.getInt("ret") == 0) {
                ToastUtils.showToast(this.orderDetail, this.orderDetail.orderInfo.getWaybillId() + "\u8ba2\u5355\u5df2\u786e\u8ba4\u5b8c\u6210");
                this.orderDetail.finish();
                return;
            } else if (response.getInt("ret") == -1) {
                this.orderDetail.app.restartApp(this.orderDetail);
                return;
            } else if (response.getInt("ret") == -2) {
                this.orderDetail.app.forceLogout(this.orderDetail);
                return;
            } else {
                Toast.makeText(this.orderDetail, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.orderDetail, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }
}
