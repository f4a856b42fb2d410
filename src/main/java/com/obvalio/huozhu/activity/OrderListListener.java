/*
 * Volley success callback that loads a full order list into OrderCenter. With ret 0 it parses
 * waybillList into Order objects and rebuilds all four tab lists from that single response by
 * sorting each order on its state. It then copies the tab selected by currentState into
 * cachedOrders, the list the adapter is built over. Session codes -1 and -2 go to the App, and
 * other failures show a toast and the no-data view.
 */
package com.obvalio.huozhu.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.adapter.OrderAdapter;
import com.obvalio.huozhu.entity.Order;
import com.obvalio.huozhu.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

class OrderListListener implements Response.Listener<JSONObject> {
    final OrderCenter orderCenter;

    OrderListListener(OrderCenter orderCenter) {
        this.orderCenter = orderCenter;
    }

    /**
     * 处理订单列表
     */
    public void handleOrderList(JSONObject response) {
        // Closing the progress dialog first means it is closed on every outcome, exceptions
        // included.
        orderCenter.progressDialog.dismiss();
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // getString throws if waybillList is absent, so that case ends in the catch
                    // rather than in the else branch.
                    if (StringUtils.isValid(response.getString("waybillList"))) {
                        orderCenter.noDataLayout.setVisibility(View.GONE);
                        orderCenter.orderList.setVisibility(View.VISIBLE);
                        String waybillList = response.getString("waybillList");
                        Gson jsonHelper = new Gson();
                        ArrayList<Order> orders = jsonHelper.fromJson(waybillList,
                                new OrderListTypeToken(this).getType());
                        if (orders.size() == 0) {
                            orderCenter.showNoData();
                        } else {

                            // Every tab list and cachedOrders is cleared before refilling, so
                            // nothing from an earlier load remains.
                            orderCenter.allOrders.clear();
                            orderCenter.checkedOrders.clear();
                            orderCenter.ongoingOrders.clear();
                            orderCenter.finishedOrders.clear();
                            orderCenter.cachedOrders.clear();
                            orderCenter.allOrders.addAll(orders);

                            // Tabs by state: "1" goes to checkedOrders, "2", "3" and "7" go to
                            // ongoingOrders, and "8" goes to finishedOrders. Any other state, such
                            // as "10", appears only in allOrders. A null state throws and ends in
                            // the catch.
                            for (int i = 0; i < orders.size(); i++) {

                                Order order = orders.get(i);
                                if (order.getState().equals("1")) {
                                    orderCenter.checkedOrders.add(order);

                                } else if (order.getState().equals("2")
                                        || order.getState().equals("3") || order.getState().equals("7")) {
                                    orderCenter.ongoingOrders.add(order);
                                } else if (order.getState().equals("8")) {
                                    orderCenter.finishedOrders.add(order);
                                }
                            }

                            // Only the tab matching currentState is copied; a currentState outside
                            // 0 to 3 leaves cachedOrders empty, which shows the no-data view
                            // below.
                            if (orderCenter.currentState == 0) {
                                orderCenter.cachedOrders
                                        .addAll(orderCenter.allOrders);
                            } else if (orderCenter.currentState == 1) {
                                orderCenter.cachedOrders
                                        .addAll(orderCenter.checkedOrders);
                            } else if (orderCenter.currentState == 2) {
                                orderCenter.cachedOrders
                                        .addAll(orderCenter.ongoingOrders);
                            } else if (orderCenter.currentState == 3) {
                                orderCenter.cachedOrders
                                        .addAll(orderCenter.finishedOrders);
                            }

                            // Load-more is enabled only when the shown tab holds exactly 10
                            // orders; more than 10 leaves the setting as it was. Example: 10
                            // orders with 4 in state "1", viewed on tab 1, give 4 cached orders,
                            // so load-more is turned off.
                            if (orderCenter.cachedOrders.size() < 10) {
                                orderCenter.orderList.setPullLoadEnable(false);
                            } else if (orderCenter.cachedOrders.size() == 10) {
                                orderCenter.orderList.setPullLoadEnable(true);
                            }

                            // A non-empty response can still leave the current tab empty, which
                            // shows the no-data view.
                            if (orderCenter.cachedOrders.size() == 0) {
                                orderCenter.showNoData();
                            } else {
                                // The adapter is made once over cachedOrders, and later loads only
                                // redraw it. Tab state "1" is set for tab 0 and "0" for the
                                // others, at creation only.
                                if (orderCenter.orderAdapter == null) {
                                    orderCenter.orderAdapter = new OrderAdapter(
                                            orderCenter, orderCenter.cachedOrders);
                                    if (orderCenter.currentState == 0) {
                                        orderCenter.orderAdapter.setTabState("1");
                                    } else {
                                        orderCenter.orderAdapter.setTabState("0");
                                    }
                                    orderCenter.orderList.setAdapter(orderCenter.orderAdapter);
                                } else {
                                    orderCenter.orderAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        orderCenter.showNoData();
                    }
                } else if (response.getInt("ret") == -1) {
                    orderCenter.app.restartApp(orderCenter);
                } else if (response.getInt("ret") == -2) {
                    orderCenter.app.forceLogout(orderCenter);
                } else {
                    // getString throws if msg is missing, so that case gets the json_exception
                    // toast instead.
                    Toast.makeText(orderCenter, response.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                    orderCenter.showNoData();
                }
            } else {
                Toast.makeText(orderCenter, R.string.system_error,
                        Toast.LENGTH_SHORT).show();
                orderCenter.showNoData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(orderCenter, R.string.json_exception,
                    Toast.LENGTH_SHORT).show();
            orderCenter.showNoData();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleOrderList(jsonObject);
    }
}
