/*
 * Fills the exchange-detail screen from the server reply. On ret 0 it copies the reply fields into
 * an ExchangeInfo, then writes them to the activity's views and loads the product picture with
 * Glide. ret -1 restarts the app and ret -2 forces logout. Other codes toast rtmsg, and a missing
 * ret toasts a system error. All fields are read before any view is set, so a missing field throws
 * into the JSON-error toast and leaves the screen untouched.
 */
package com.obvalio.huozhu.activity;

import android.text.Html;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.ExchangeInfo;
import com.obvalio.huozhu.utils.StringUtils;

import org.json.JSONObject;

/**
 * 兑换历史界面监听，显示兑换详情信息
 */
class ExchangeDetailResponseListener implements Response.Listener {

    final ExchangeDetail activity;

    // 构造方法
    ExchangeDetailResponseListener(ExchangeDetail exchangeDetail) {
        this.activity = exchangeDetail;
    }

    public void showExchangeInfo(JSONObject response) {
        // The dialog is closed first, so it goes away on every path, including the catch.
        activity.progressDialog.dismiss(); // 关闭进度条
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) { // 请求成功
                    ExchangeInfo exchangeInfo = new ExchangeInfo();
                    exchangeInfo.setProductId(response.getString("productId"));
                    // Keeps the first 16 characters of exchangeTime. A shorter value throws and
                    // ends in the catch.
                    exchangeInfo.setExchangeTime(response.getString("exchangeTime").substring(0, 16));
                    exchangeInfo.setAttention(response.getString("attention"));
                    exchangeInfo.setName(response.getString("name"));
                    // The order id comes from the activity, not from the reply.
                    exchangeInfo.setOrderId(activity.orderId);
                    exchangeInfo.setPic(response.getString("pic"));
                    exchangeInfo.setUseState(response.getString("useState"));
                    exchangeInfo.setUseBeans(response.getString("useBeans"));
                    exchangeInfo.setUsePoint(response.getString("usePoint"));
                    exchangeInfo.setCellPhone(response.getString("cellPhone"));
                    exchangeInfo.setOrderCode(response.getString("orderCode"));
                    exchangeInfo.setOrderState(response.getString("orderState"));

                    // A useState of "1" shows the success label. Any other value clears the label.
                    if (exchangeInfo.getUseState().equals("1")) { // 兑换成功
                        activity.exchangeStateView.setText("兑换成功");
                    } else {
                        activity.exchangeStateView.setText("");
                    }

                    // The picture path from the reply is appended to a fixed server address. The
                    // default banner shows while the picture loads.
                    Glide.with(activity).load("http://203.0.113.10/" + exchangeInfo.getPic()).placeholder(R.mipmap.banner_default).into(activity.shopImageView);
                    activity.nameView.setText(exchangeInfo.getName());
                    // orderStateView first gets useState. It is replaced below only when
                    // orderState is 1, 2 or 3, so any other orderState leaves useState on screen.
                    activity.orderStateView.setText(exchangeInfo.getUseState());
                    activity.scoreView.setText(exchangeInfo.getUsePoint());

                    if (exchangeInfo.getOrderState().equals("1")) {
                        activity.orderStateView.setText(R.string.exchange_state_1);
                    } else if (exchangeInfo.getOrderState().equals("2")) {
                        activity.orderStateView.setText(R.string.exchange_state_2);
                    } else if (exchangeInfo.getOrderState().equals("3")) {
                        activity.orderStateView.setText(R.string.exchange_state_3);
                    }

                    activity.timeView.setText(exchangeInfo.getExchangeTime());

                    // The attention text is shown as HTML under a heading only when it is valid.
                    // Otherwise the detail view keeps its earlier text.
                    if (StringUtils.isValid(exchangeInfo.getAttention())) {
                        String html = "<h5>注意事项:</h5>" + exchangeInfo.getAttention();
                        activity.exchangeDetailView.setText(Html.fromHtml(html));
                    }
                    // The phone number from the reply goes into the order-created title.
                    activity.phoneTitleView.setText(exchangeInfo.getCellPhone() + "的订单已生成");
                    activity.orderIdView.setText(exchangeInfo.getOrderCode());

                } else if (response.getInt("ret") == -1) {
                    activity.app.restartApp(activity);
                } else if (response.getInt("ret") == -2) {
                    activity.app.forceLogout(activity);
                } else {
                    Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        showExchangeInfo((JSONObject) response);
    }
}
