package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class OrderDetailAbandonListener implements Listener<JSONObject> {
    final OrderDetail orderDetail;
    final String action;

    OrderDetailAbandonListener(OrderDetail orderDetail, String action) {
        this.orderDetail = orderDetail;
        this.action = action;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.isNull("ret"))
            {
                Toast.makeText(this.orderDetail, R.string.json_exception, Toast.LENGTH_SHORT).show();
                return;
            }
            else if( response.getInt("ret") == 0)
            {
                if (this.action.equals("1")) 
                {
                    ToastUtils.showToast(this.orderDetail, this.orderDetail.orderInfo.getWaybillId() + "\u8ba2\u5355\u5df2\u7533\u8bf7\u653e\u5f03");
                } 
                else if (this.action.equals("3"))
                {
                    ToastUtils.showToast(this.orderDetail, this.orderDetail.orderInfo.getWaybillId() + "订单已拒绝放弃");
                }
                else 
                {
                    ToastUtils.showToast(this.orderDetail, this.orderDetail.orderInfo.getWaybillId() + "\u8ba2\u5355\u5df2\u786e\u8ba4\u653e\u5f03");
                }
                this.orderDetail.finish();
                return;
            }
            else if (response.getInt("ret") == -1) 
            {
                this.orderDetail.app.restartApp(this.orderDetail);
                return;
            } else if (response.getInt("ret") == -2) {
                this.orderDetail.app.forceLogout(this.orderDetail);
                return;
            } else {
                Toast.makeText(this.orderDetail, response.getString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.orderDetail, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }
}
