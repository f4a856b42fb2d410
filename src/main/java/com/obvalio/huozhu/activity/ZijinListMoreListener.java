/*
 * Handles replies to ZijinList's pull requests, which either refresh the list or load more
 * depending on isRefreshing. Both cases parse fundAmountList into Money objects as the first load
 * does. A refresh replaces moneyList and its adapter, while a load-more appends to moneyList and
 * notifies the existing adapter. Failures toast a message and, for load-more only, lower pageNum
 * by one. stopLoading runs at the end of every path.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Money;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ZijinListMoreListener implements Response.Listener<JSONObject> {
    final ZijinList zijinList;

    ZijinListMoreListener(ZijinList zijinList) {
        this.zijinList = zijinList;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        try {
            if (!jSONObject.isNull("ret")) {
                if (jSONObject.getInt("ret") == 0) {
                    if (!jSONObject.isNull("fundAmountList")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("fundAmountList");
                        List<Money> arrayList = new ArrayList<Money>();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject item = jSONArray.getJSONObject(i);
                            Money money = new Money();
                            money.setTitle(item.optString("title", ""));
                            money.setOrderNo(item.optString("orderNo", ""));
                            money.setTradeAmount(item.optString("tradeAmount", ""));
                            money.setTradeTime(item.optString("tradeTime", ""));
                            money.setFundAmount(item.optString("fundAmount", ""));
                            arrayList.add(money);
                        }
                        // The refresh path mirrors the first load, so an empty reply shows the
                        // empty view and keeps the old entries.
                        if (zijinList.isRefreshing) {
                            if (arrayList.size() == 0) {
                                zijinList.showEmptyView();
                            } else {
                                zijinList.moneyList.clear();
                                zijinList.moneyList = arrayList;
                                if (arrayList.size() < 10) {
                                    zijinList.listView.setPullLoadEnable(false);
                                } else if (arrayList.size() == 10) {
                                    zijinList.listView.setPullLoadEnable(true);
                                }
                                zijinList.adapter = new MoneyListAdapter(zijinList, zijinList);
                                zijinList.listView.setAdapter(zijinList.adapter);
                            }
                        } else if (arrayList.size() == 0) {
                            // A load-more that returns no entries turns pull-to-load off and
                            // leaves both the list and pageNum unchanged.
                            zijinList.listView.setPullLoadEnable(false);
                        } else {
                            // The new entries are appended to the existing list and the current
                            // adapter is notified. Example: 10 earlier rows plus a page of 4 give
                            // 14 rows, and because 4 is fewer than 10, pull-to-load is disabled.
                            zijinList.moneyList.addAll(arrayList);
                            zijinList.adapter.notifyDataSetChanged();
                            if (arrayList.size() < 10) {
                                zijinList.listView.setPullLoadEnable(false);
                            } else if (arrayList.size() == 10) {
                                zijinList.listView.setPullLoadEnable(true);
                            }
                        }
                    }
                } else if (jSONObject.getInt("ret") == -1) {
                    zijinList.app.restartApp(zijinList);
                } else if (jSONObject.getInt("ret") == -2) {
                    zijinList.app.forceLogout(zijinList);
                } else {
                    Toast.makeText(zijinList, jSONObject.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    // Only a load-more lowers pageNum; during a refresh it stays the same.
                    if (!zijinList.isRefreshing) {
                        zijinList.pageNum--;
                    }
                }
            } else {
                Toast.makeText(zijinList, R.string.system_error, Toast.LENGTH_SHORT).show();
                if (!zijinList.isRefreshing) {
                    zijinList.pageNum--;
                }
            }
            // stopLoading runs on every path that does not throw, including after restartApp and
            // forceLogout.
            zijinList.stopLoading();
        } catch (Exception e) {
            // A parse error is handled like a failed request: a toast, pageNum lowered for a
            // load-more, and then stopLoading.
            e.printStackTrace();
            Toast.makeText(zijinList, R.string.json_exception, Toast.LENGTH_SHORT).show();
            if (!zijinList.isRefreshing) {
                zijinList.pageNum--;
            }
            zijinList.stopLoading();
        }
    }
}
