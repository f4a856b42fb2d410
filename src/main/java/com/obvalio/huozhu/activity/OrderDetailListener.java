/*
 * Volley success callback that loads one order's details into OrderDetail and then shapes the
 * screen to the order's state. With ret 0 it parses the whole response into OrderInfo with Gson,
 * stores it in orderDetail.orderInfo and calls showOrderInfo. The state string then decides which
 * step sections are visible and which step label and time are drawn in R.color.cheng. ret -1 and
 * -2 hand off to the App, while other codes and parse failures show the no-data view with a toast.
 */
package com.obvalio.huozhu.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.OrderInfo;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

class OrderDetailListener implements Response.Listener<JSONObject> {
    final OrderDetail orderDetail;

    OrderDetailListener(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * 处理订单详情
     */
    public void handleOrderDetail(JSONObject response) {
        // The progress dialog is dismissed before any parsing, so it closes on every outcome,
        // including exceptions.
        orderDetail.progressDialog.dismiss();
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    Gson jsonHelper = new Gson();
                    // The whole response object, not a nested field, is mapped onto OrderInfo, so
                    // OrderInfo is filled from the top-level keys.
                    orderDetail.orderInfo = jsonHelper.fromJson(
                            response.toString(), OrderInfo.class);
                    // showOrderInfo runs before any layout change, so the text fields are filled
                    // for every state, including states with no branch below.
                    orderDetail.showOrderInfo();
                    // A null state throws here after showOrderInfo has already run, and the catch
                    // then shows the no-data view. States other than those tested below keep the
                    // layouts as they were.
                    String state = orderDetail.orderInfo.getState();
                    // State 1: of the sections, carNeedsLayout and timeLayout are shown, and the
                    // time label and text are highlighted.
                    if (state.equals("1")) {
                        orderDetail.payLayout.setVisibility(View.GONE);
                        orderDetail.carNeedsLayout.setVisibility(View.VISIBLE);
                        orderDetail.carLayout.setVisibility(View.GONE);
                        orderDetail.serviceLayout.setVisibility(View.GONE);
                        orderDetail.timeLayout.setVisibility(View.VISIBLE);
                        orderDetail.giveUpInfoLayout.setVisibility(View.GONE);
                        orderDetail.getLayout.setVisibility(View.GONE);
                        orderDetail.submitLayout.setVisibility(View.GONE);
                        orderDetail.signLayout.setVisibility(View.GONE);
                        orderDetail.endLayout.setVisibility(View.GONE);
                        orderDetail.timeLabel.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                        orderDetail.timeText.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                    } else if (state.equals("2")) {
                        // State 2 adds getLayout to state 1's sections and highlights the get step
                        // instead.
                        orderDetail.payLayout.setVisibility(View.GONE);
                        orderDetail.carNeedsLayout.setVisibility(View.VISIBLE);
                        orderDetail.carLayout.setVisibility(View.GONE);
                        orderDetail.serviceLayout.setVisibility(View.GONE);
                        orderDetail.timeLayout.setVisibility(View.VISIBLE);
                        orderDetail.getLayout.setVisibility(View.VISIBLE);
                        orderDetail.giveUpInfoLayout.setVisibility(View.GONE);
                        orderDetail.submitLayout.setVisibility(View.GONE);
                        orderDetail.signLayout.setVisibility(View.GONE);
                        orderDetail.endLayout.setVisibility(View.GONE);
                        orderDetail.getLabel.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                        orderDetail.getTimeText.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                    } else if (state.equals("3")) {
                        // State 3 makes payLayout, giveUpLayout, carLayout with gpsText,
                        // timeLayout, getLayout and submitLayout visible, and highlights the
                        // submit step.
                        orderDetail.payLayout.setVisibility(View.VISIBLE);
                        orderDetail.giveUpLayout.setVisibility(View.VISIBLE);

                        // Auxiliary "1" or "6" shows the give-up button relabelled 确认, next to the
                        // refuse button and applyText. "0" shows only the give-up button as 放弃订单,
                        // and any other value hides the give-up button. A null auxiliary throws
                        // and ends in the catch.
                        if (orderDetail.orderInfo.getAuxiliary().equals("1")||orderDetail.orderInfo.getAuxiliary().equals("6")) {
                            orderDetail.giveUpButton.setVisibility(View.VISIBLE);
                            orderDetail.giveUpButton.setText("确认");
                            orderDetail.refuseGiveUpButton.setVisibility(View.VISIBLE);
                            orderDetail.applyText.setVisibility(View.VISIBLE);
                        } else if (orderDetail.orderInfo.getAuxiliary().equals("0")) {
                            orderDetail.giveUpButton.setVisibility(View.VISIBLE);
                            orderDetail.refuseGiveUpButton.setVisibility(View.GONE);
                            orderDetail.giveUpButton.setText("放弃订单");
                        } else {
                            // refuseGiveUpButton and applyText are not touched on this path, so
                            // they keep their current visibility.
                            orderDetail.giveUpButton.setVisibility(View.GONE);
                        }
                        orderDetail.carLayout.setVisibility(View.VISIBLE);
                        orderDetail.gpsText.setVisibility(View.VISIBLE);
                        orderDetail.serviceLayout.setVisibility(View.GONE);
                        orderDetail.timeLayout.setVisibility(View.VISIBLE);
                        orderDetail.getLayout.setVisibility(View.VISIBLE);
                        orderDetail.submitLayout.setVisibility(View.VISIBLE);
                        orderDetail.giveUpInfoLayout.setVisibility(View.GONE);
                        orderDetail.signLayout.setVisibility(View.GONE);
                        orderDetail.endLayout.setVisibility(View.GONE);
                        orderDetail.submitLabel.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                        orderDetail.submitTimeText.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));

                    } else if (state.equals("10")) {
                        // State 10 shows giveUpInfoLayout and highlights the give-up step; gpsText
                        // is hidden and payLayout is gone.
                        orderDetail.payLayout.setVisibility(View.GONE);
                        orderDetail.carLayout.setVisibility(View.VISIBLE);
                        orderDetail.gpsText.setVisibility(View.GONE);
                        orderDetail.serviceLayout.setVisibility(View.GONE);
                        orderDetail.timeLayout.setVisibility(View.VISIBLE);
                        orderDetail.getLayout.setVisibility(View.VISIBLE);
                        orderDetail.submitLayout.setVisibility(View.VISIBLE);
                        orderDetail.giveUpInfoLayout.setVisibility(View.VISIBLE);
                        orderDetail.signLayout.setVisibility(View.GONE);
                        orderDetail.endLayout.setVisibility(View.GONE);
                        orderDetail.giveUpLabel.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                        orderDetail.giveUpTimeText.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                    } else if (state.equals("7")) {
                        // State 7 adds signLayout and qdImageLayout, highlights the sign step and
                        // shows finishOrderLayout.
                        orderDetail.payLayout.setVisibility(View.VISIBLE);
                        orderDetail.carLayout.setVisibility(View.VISIBLE);
                        orderDetail.gpsText.setVisibility(View.VISIBLE);
                        orderDetail.serviceLayout.setVisibility(View.GONE);
                        orderDetail.timeLayout.setVisibility(View.VISIBLE);
                        orderDetail.getLayout.setVisibility(View.VISIBLE);
                        orderDetail.submitLayout.setVisibility(View.VISIBLE);
                        orderDetail.signLayout.setVisibility(View.VISIBLE);
                        orderDetail.giveUpInfoLayout.setVisibility(View.GONE);
                        orderDetail.endLayout.setVisibility(View.GONE);
                        orderDetail.signLabel.setVisibility(View.VISIBLE);
                        orderDetail.signLabel.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                        orderDetail.signTimeText.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                        orderDetail.qdImageLayout.setVisibility(View.VISIBLE);
                        // The current time, down to the millisecond, becomes the Glide signature.
                        // Each load therefore has a new cache key, and the image is fetched again
                        // instead of being served from Glide's cache.
                        SimpleDateFormat imageFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
                        String date = imageFormat.format(new Date());

                        // The image path ends with getQsd() from the loaded order, and
                        // banner_default shows until the image arrives.
                        Glide.with(orderDetail.getApplicationContext()).
                                load("http://203.0.113.10:28080/Cargo/App/picDown/" + orderDetail.orderInfo.getQsd())
                                .placeholder(R.mipmap.banner_default)
                                .signature(new StringSignature(date))
                                .into(orderDetail.qdImage);
                        orderDetail.finishOrderLayout.setVisibility(View.VISIBLE);
                    } else if (state.equals("8")) {
                        // State 8 makes payLayout, carLayout, the time through end step sections
                        // and serviceLayout visible, highlights the end step and loads qdImage the
                        // same way as state 7; giveUpInfoLayout stays hidden.
                        orderDetail.payLayout.setVisibility(View.VISIBLE);
                        orderDetail.carLayout.setVisibility(View.VISIBLE);
                        orderDetail.timeLayout.setVisibility(View.VISIBLE);
                        orderDetail.getLayout.setVisibility(View.VISIBLE);
                        orderDetail.submitLayout.setVisibility(View.VISIBLE);
                        orderDetail.signLayout.setVisibility(View.VISIBLE);
                        orderDetail.endLayout.setVisibility(View.VISIBLE);
                        orderDetail.giveUpInfoLayout.setVisibility(View.GONE);
                        orderDetail.serviceLayout.setVisibility(View.VISIBLE);
                        orderDetail.endLabel.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));
                        orderDetail.endTimeText.setTextColor(orderDetail.getResources()
                                .getColor(R.color.cheng));

                        orderDetail.qdImageLayout.setVisibility(View.VISIBLE);
                        SimpleDateFormat imageFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
                        String date = imageFormat.format(new Date());

                        Glide.with(orderDetail.getApplicationContext()).
                                load("http://203.0.113.10:28080/Cargo/App/picDown/" + orderDetail.orderInfo.getQsd())
                                .placeholder(R.mipmap.banner_default)
                                .signature(new StringSignature(date))
                                .into(orderDetail.qdImage);
                    }
                } else if (response.getInt("ret") == -1) {
                    // Session codes -1 and -2 leave the screen to the App without showing the
                    // no-data view.
                    orderDetail.app.restartApp(orderDetail);
                } else if (response.getInt("ret") == -2) {
                    orderDetail.app.forceLogout(orderDetail);
                } else {
                    // getString throws when rtmsg is missing. Control then goes to the catch and
                    // its json_exception toast, after showNoData has already run.
                    orderDetail.showNoData();
                    Toast.makeText(orderDetail, response.getString("rtmsg"),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // A response without ret is treated as a system error.
                orderDetail.showNoData();
                Toast.makeText(orderDetail, R.string.system_error,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception ends here with the no-data view, whether it comes from JSON access,
            // Gson, a null state or auxiliary, or the view updates.
            e.printStackTrace();
            orderDetail.showNoData();
            Toast.makeText(orderDetail, R.string.json_exception,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // All the work is delegated to handleOrderDetail, which runs on Volley's delivery thread,
        // the main thread by default.
        handleOrderDetail(jsonObject);
    }
}
