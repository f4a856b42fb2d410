/*
 * Handles the exchange reply on the ShopExchange screen by branching on the integer ret. Code 0
 * saves the returned point, opens ExchangeDetail with orderId and closes the exchange screen.
 * Codes -1 and -2 go to the app's restartApp and forceLogout, any other code shows rtmsg, and a
 * missing ret shows system_error.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.utils.ToastUtils;

import org.json.JSONObject;

class ExchangeResponseListener implements Response.Listener<JSONObject> {

    final ShopExchange exchange;

    ExchangeResponseListener(ShopExchange exchange) {
        this.exchange = exchange;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dismissed before parsing, so the dialog closes on every branch, the catch included.
        exchange.progressDialog.dismiss();
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {// 成功
                    ToastUtils.show(exchange, "恭喜您,兑换成功!");
                    String orderId = response.getString("orderId");
                    // orderId is read before the point update. If orderId or point is missing,
                    // getString throws and the catch runs after the success toast has already
                    // shown.
                    UserSession.getInstance().setPoint(response.getString("point"));
                    Intent intent = new Intent(exchange, ExchangeDetail.class);
                    intent.putExtra("orderId", orderId);
                    exchange.startActivity(intent);
                    // Finishing removes the exchange screen from the back stack, so Back from
                    // ExchangeDetail does not return to it.
                    exchange.finish();
                } else if (response.getInt("ret") == -1) {
                    exchange.app.restartApp(exchange);
                } else if (response.getInt("ret") == -2) {
                    exchange.app.forceLogout(exchange);
                } else {
                    Toast.makeText(exchange, response.getString("rtmsg"),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(exchange, R.string.system_error,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(exchange, R.string.json_exception,
                    Toast.LENGTH_SHORT).show();
        }
    }

}
