/*
 * Handles a failed exchange-record request. It shows the empty view, closes the dialog, ends the
 * pull-to-refresh state and toasts a connection error.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

/**
 * 兑换记录界面错误监听
 */
class ExchangeRecordErrorListener implements Response.ErrorListener {

    final ExchangeRecord activity;

    ExchangeRecordErrorListener(ExchangeRecord exchangeRecord) {
        this.activity = exchangeRecord;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleLoadEmpty(); // 显示为空View
        activity.progressDialog.dismiss(); // 关闭进度条
        // Ending the refresh here keeps the list from staying in its refreshing state after the
        // failure.
        activity.refreshList.onRefreshComplete();
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
    }
}
