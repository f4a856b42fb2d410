/*
 * Volley success callback that merges one page of orders into OrderCenter's tab lists. With ret 0
 * it parses waybillList with Gson into Order objects, and fromRefresh chooses between replacing
 * the current tab's list (refresh) and appending to it (load more). The current tab is
 * currentState 0 to 3, backed by allOrders, checkedOrders, ongoingOrders and finishedOrders, and
 * cachedOrders holds what the adapter shows. Every path, success or failure, ends with
 * finishListLoading, and failures roll back with showNoData or decrementPage in the same way as
 * OrderCenterPageErrorListener.
 */
package com.obvalio.huozhu.activity;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.adapter.OrderAdapter;
import com.obvalio.huozhu.entity.Order;

import java.util.ArrayList;

import org.json.JSONObject;

class OrderCenterPageListener implements Response.Listener<JSONObject> {
    final OrderCenter orderCenter;

    OrderCenterPageListener(OrderCenter orderCenter) {
        this.orderCenter = orderCenter;
    }

    /**
     * 处理订单列表分页
     */
    public void handlePageList(JSONObject response) {
        try {
            // A missing or null ret is treated as a server error: the same rollback as other
            // failures, plus the system_error toast.
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // With ret 0 but a null waybillList nothing changes, though the loading state
                    // is still finished below.
                    if (!response.isNull("waybillList")) {
                        String waybillList = response.getString("waybillList");
                        ArrayList<Order> orders = new ArrayList<>();
                        // Gson parse errors land in the catch below, which rolls back and shows
                        // json_exception.
                        orders = orderCenter.jsonHelper.fromJson(waybillList,
                                new PageListTypeToken(
                                        this).getType());
                        if (orderCenter.fromRefresh) {
                            Log.i("info", "isPull");
                            // An empty refreshed page shows the empty view and leaves the tab
                            // lists and adapter untouched.
                            if (orders.size() == 0) {
                                orderCenter.showNoData();
                            } else {
                                // Pages hold up to 10 orders. A short page is the last one, so
                                // load-more is turned off, and exactly 10 turns it on, while a
                                // size above 10 leaves the setting as it was. Example: 7 orders,
                                // so load-more is disabled.
                                if (orders.size() < 10) {
                                    orderCenter.orderList.setPullLoadEnable(false);
                                } else if (orders.size() == 10) {
                                    orderCenter.orderList.setPullLoadEnable(true);
                                }
                                // Tab 0 is the all-orders tab, so a refresh there clears every tab
                                // list but refills only allOrders; the other tabs are refilled
                                // only when they are refreshed themselves.
                                if (orderCenter.currentState == 0) {
                                    orderCenter.allOrders.clear();
                                    orderCenter.checkedOrders.clear();
                                    orderCenter.ongoingOrders.clear();
                                    orderCenter.finishedOrders.clear();
                                    orderCenter.allOrders.addAll(orders);
                                }
                                if (orderCenter.currentState == 1) {
                                    orderCenter.checkedOrders.clear();
                                    orderCenter.checkedOrders.addAll(orders);
                                }
                                if (orderCenter.currentState == 2) {
                                    orderCenter.ongoingOrders.clear();
                                    orderCenter.ongoingOrders.addAll(orders);
                                }
                                if (orderCenter.currentState == 3) {
                                    orderCenter.finishedOrders.clear();
                                    orderCenter.finishedOrders.addAll(orders);
                                }
                                // cachedOrders is cleared and refilled in place; the adapter was
                                // built over this same list and is only told to redraw.
                                orderCenter.cachedOrders.clear();
                                orderCenter.cachedOrders.addAll(orders);
                                if (orderCenter.orderAdapter != null) {
                                    orderCenter.orderAdapter.notifyDataSetChanged();
                                } else {
                                    // The adapter is created once, on the first non-empty refresh.
                                    // Tab state "1" marks tab 0 and "0" any other tab, and this is
                                    // not updated here on later refreshes.
                                    orderCenter.orderAdapter = new OrderAdapter(
                                            orderCenter, orderCenter.cachedOrders);
                                    if (orderCenter.currentState == 0) {
                                        orderCenter.orderAdapter.setTabState("1");
                                    } else {
                                        orderCenter.orderAdapter.setTabState("0");
                                    }
                                    orderCenter.orderList.setAdapter(orderCenter.orderAdapter);
                                }
                            }
                        } else {
                            Log.i("info", "上拉");
                            // An empty extra page just turns load-more off; the rows already shown
                            // stay.
                            if (orders.size() == 0) {
                                orderCenter.orderList.setPullLoadEnable(false);
                            } else {
                                if (orders.size() < 10) {
                                    orderCenter.orderList.setPullLoadEnable(false);
                                } else if (orders.size() == 10) {
                                    orderCenter.orderList.setPullLoadEnable(true);
                                }

                                // Load-more appends to the current tab's list and to cachedOrders
                                // together, so the two stay in step, and then redraws.
                                if (orderCenter.currentState == 0) {
                                    orderCenter.allOrders.addAll(orders);
                                    orderCenter.cachedOrders.addAll(orders);
                                    orderCenter.orderAdapter.notifyDataSetChanged();
                                }
                                if (orderCenter.currentState == 1) {
                                    orderCenter.checkedOrders.addAll(orders);
                                    orderCenter.cachedOrders.addAll(orders);
                                    orderCenter.orderAdapter.notifyDataSetChanged();
                                }
                                if (orderCenter.currentState == 2) {
                                    orderCenter.ongoingOrders.addAll(orders);
                                    orderCenter.cachedOrders.addAll(orders);
                                    orderCenter.orderAdapter.notifyDataSetChanged();
                                }
                                if (orderCenter.currentState == 3) {
                                    orderCenter.finishedOrders.addAll(orders);
                                    orderCenter.cachedOrders.addAll(orders);
                                    orderCenter.orderAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else if (response.getInt("ret") == -1) {
                    // Session codes -1 and -2 hand off to the App without showing the empty
                    // view or calling decrementPage.
                    orderCenter.app.restartApp(orderCenter);
                } else if (response.getInt("ret") == -2) {
                    orderCenter.app.forceLogout(orderCenter);
                } else {
                    // Any other ret is a failure reported by the server: roll back as above and
                    // show its msg text. Unlike getString, optString does not throw when msg is
                    // absent.
                    if (orderCenter.fromRefresh) {
                        orderCenter.showNoData();
                    } else {
                        orderCenter.decrementPage();
                    }
                    Toast.makeText(orderCenter, response.optString("msg"),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (orderCenter.fromRefresh) {
                    orderCenter.showNoData();
                } else {
                    orderCenter.decrementPage();
                }
                Toast.makeText(orderCenter, R.string.system_error,
                        Toast.LENGTH_SHORT).show();
            }
            // This is reached after every branch above, including the -1 and -2 session hand-offs.
            orderCenter.finishListLoading();
        } catch (Exception e) {
            // Any exception, such as a JSONException from getInt or getString or a Gson parse
            // failure, gets the same rollback plus the json_exception toast.
            e.printStackTrace();
            if (orderCenter.fromRefresh) {
                orderCenter.showNoData();
            } else {
                orderCenter.decrementPage();
            }
            Toast.makeText(orderCenter, R.string.json_exception,
                    Toast.LENGTH_SHORT).show();
            orderCenter.finishListLoading();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Volley delivers this on the main thread by default; all the work is delegated to
        // handlePageList.
        handlePageList(jsonObject);
    }
}
