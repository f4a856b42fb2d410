/*
 * Fills ZijinList from a load reply. On ret 0 each fundAmountList entry becomes a Money holding
 * title, orderNo, tradeAmount, tradeTime and fundAmount, with "" for any that is absent. The
 * parsed list then replaces moneyList under a new MoneyListAdapter, or the empty view shows when
 * no entries arrive. Ret -1 and -2 go to restartApp and forceLogout. Other codes, a missing ret or
 * a parse error toast a message and show the empty view. The progress dialog is dismissed on every
 * path.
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

class ZijinListLoadListener implements Response.Listener<JSONObject> {
    final ZijinList zijinList;

    ZijinListLoadListener(ZijinList zijinList) {
        this.zijinList = zijinList;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        try {
            if (!jSONObject.isNull("ret")) {
                if (jSONObject.getInt("ret") == 0) {
                    // With ret 0 but a null or absent fundAmountList, the list and views stay as
                    // they are and only the dialog is dismissed.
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
                        // An empty array keeps the old moneyList and shows the empty view instead.
                        if (arrayList.size() == 0) {
                            zijinList.showEmptyView();
                        } else {
                            zijinList.moneyList.clear();
                            zijinList.moneyList = arrayList;
                            // Pull-to-load follows the count returned: 7 entries disable it and
                            // exactly 10 enable it, while more than 10 leaves it as it was.
                            if (arrayList.size() < 10) {
                                zijinList.listView.setPullLoadEnable(false);
                            } else if (arrayList.size() == 10) {
                                zijinList.listView.setPullLoadEnable(true);
                            }
                            zijinList.adapter = new MoneyListAdapter(zijinList, zijinList);
                            zijinList.listView.setAdapter(zijinList.adapter);
                        }
                    }
                } else if (jSONObject.getInt("ret") == -1) {
                    zijinList.app.restartApp(zijinList);
                } else if (jSONObject.getInt("ret") == -2) {
                    zijinList.app.forceLogout(zijinList);
                } else {
                    Toast.makeText(zijinList, jSONObject.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    zijinList.showEmptyView();
                }
            } else {
                Toast.makeText(zijinList, R.string.system_error, Toast.LENGTH_SHORT).show();
                zijinList.showEmptyView();
            }
            // This runs after the ret -1 and -2 calls as well, so the dialog closes on every path
            // that does not throw.
            zijinList.progressDialog.dismiss();
        } catch (Exception e) {
            // Any exception while parsing ends in the same state as a failed request: a toast, the
            // dialog dismissed and the empty view shown.
            e.printStackTrace();
            Toast.makeText(zijinList, R.string.json_exception, Toast.LENGTH_SHORT).show();
            zijinList.progressDialog.dismiss();
            zijinList.showEmptyView();
        }
    }
}
