/*
 * Handles each page of exchange records. It ends the refresh and closes the dialog, then on ret 0
 * parses orderList with Gson. Depending on pageIndex it replaces or extends
 * activity.exchangeInfos, sets the pull mode from the page size, and creates or refreshes the
 * adapter. ret -1 restarts the app and ret -2 forces logout. An invalid orderList, other error
 * codes, a missing ret and parse failures all show the empty view.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.adapter.ExchangeAdapter;
import com.obvalio.huozhu.pulltorefresh.Mode;
import com.obvalio.huozhu.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 兑换记录界面获取数据监听
 */
class ExchangeRecordResponseListener implements Response.Listener {

    final ExchangeRecord activity;

    ExchangeRecordResponseListener(ExchangeRecord exchangeRecord) {
        this.activity = exchangeRecord;
    }

    public void showOrderList(JSONObject response) {
        // Ending the refresh first means every branch, including the catch, stops the spinner.
        activity.refreshList.onRefreshComplete();
        activity.progressDialog.dismiss();
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) { // 请求成功
                    // When StringUtils.isValid rejects orderList, the empty view is shown and the
                    // list is left as it is.
                    if (StringUtils.isValid(response.getString("orderList"))) {
                        com.google.gson.Gson jsonHelper = new com.google.gson.Gson();
                        ExchangeListTypeToken token = new ExchangeListTypeToken(ExchangeRecordResponseListener.this);
                        // Gson builds the ExchangeInfo list from the orderList text, using the
                        // type captured in ExchangeListTypeToken.
                        ArrayList tempRecords = jsonHelper.fromJson(response.getString("orderList"), token.getType());
                        // Only an empty first page shows the empty view; an empty later page ends
                        // the pulling below.
                        if (tempRecords.size() == 0 && activity.pageIndex == 0) {
                            activity.handleLoadEmpty(); // 显示为空View
                        } else {
                            // Page 0 replaces the old records. Later pages are appended to them.
                            if (activity.pageIndex == 0) {
                                activity.exchangeInfos.clear();
                            }
                            // The page size is 10, so a page of 4 records turns off pulling up
                            // for more; pulling down to refresh stays, and a full page turns
                            // pulling up on again.
                            if (tempRecords.size() < 10) { // 不足一页 结束加载更多
                                activity.refreshList.setMode(Mode.PULL_FROM_START);
                            } else {
                                activity.refreshList.setMode(Mode.BOTH);
                            }
                            activity.exchangeInfos.addAll(tempRecords);
                            // The adapter is created once over exchangeInfos and the screen size.
                            // After that it is only notified of changes.
                            if (activity.adapter == null) {
                                activity.adapter = new ExchangeAdapter(activity, activity.exchangeInfos, activity.screenWidth, activity.screenHeight);
                                activity.refreshList.setAdapter(activity.adapter);
                            } else {
                                activity.adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        activity.handleLoadEmpty(); // 显示为空View
                    }
                } else if (response.getInt("ret") == -1) {
                    activity.app.restartApp(activity);
                } else if (response.getInt("ret") == -2) {
                    activity.app.forceLogout(activity);
                } else {
                    // Server-side errors show both the empty view and the server's rtmsg.
                    activity.handleLoadEmpty(); // 显示为空View
                    Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.handleLoadEmpty(); // 显示为空View
                Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Parse failures, including a missing orderList or rtmsg key, land here and show the
            // empty view.
            activity.handleLoadEmpty(); // 显示为空View
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        showOrderList((JSONObject) response);
    }
}
