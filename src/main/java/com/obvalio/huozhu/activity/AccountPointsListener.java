/*
 * Handles the reply to the Account points-page request. It ends the pull-to-refresh and closes the
 * dialog, then on ret 0 stores the session balances, parses pointList with Gson and merges it into
 * the activity's points list and adapter. ret -1 restarts the app and ret -2 forces logout. Other
 * failures show a toast and step pageId back. The listener reads and writes the activity's fields
 * directly.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.pulltorefresh.Mode;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 积分页面请求监听
 */
class AccountPointsListener implements Response.Listener {

    final Account activity;

    AccountPointsListener(Account account) {
        this.activity = account;
    }

    // 成功监听
    public void showPointList(JSONObject response) {
        activity.listView.onRefreshComplete(); // 恢复下拉刷新滚回顶部
        activity.progressDialog.dismiss();
        // isNull is true for both a missing ret and a JSON null, and either case shows the
        // system-error toast.
        if (!response.isNull("ret")) {
            try {
                if (response.getInt("ret") == 0) { // 请求成功
                    String pointList = response.getString("pointList"); // 积分列表
                    // Point balance and fund amount are stored through setPoint and setFundAmount and
                    // default to "0" when absent.
                    UserSession.getInstance().setPoint(response.optString("point", "0")); // 修改用户积分
                    UserSession.getInstance().setFundAmount(response.optString("fundAmount", "0"));
                    PointListTypeToken token = new PointListTypeToken(this);
                    // The token subclass gives Gson the generic list type. A missing pointList key
                    // makes getString throw, which lands in the catch.
                    ArrayList tempList = activity.gson.fromJson(pointList, token.getType());
                    // Page 0 is a fresh load, so earlier rows are dropped first. Later pages
                    // append to the existing rows.
                    if (activity.pageId == 0) {
                        activity.points.clear();
                    }
                    // Fewer than 10 rows marks the last page, so pulling is disabled. For example,
                    // 7 rows on page 2 stops further loads. Nothing in this listener turns pulling
                    // back on.
                    if (tempList.size() < 10) {
                        activity.listView.setMode(Mode.DISABLED);
                    }
                    activity.points.addAll(tempList);
                    // The adapter is built once around the shared points list. After that, changes
                    // to the list only need a notify.
                    if (activity.pointAdapter == null) {
                        activity.pointAdapter = new AccountPointAdapter(activity, activity.points);
                        activity.listView.setAdapter(activity.pointAdapter);
                    } else {
                        activity.pointAdapter.notifyDataSetChanged();
                    }
                } else if (response.getInt("ret") == -1) {
                    activity.app.restartApp(activity);
                } else if (response.getInt("ret") == -2) {
                    activity.app.forceLogout(activity);
                } else {
                    // A failed page steps pageId back by one but never below 0, so the counter
                    // matches the last page that loaded.
                    if (activity.pageId > 0) activity.pageId--;
                    Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                if (activity.pageId > 0) activity.pageId--;
                e.printStackTrace();
                Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (activity.pageId > 0) activity.pageId--;
            Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        showPointList((JSONObject) response);
    }
}
