/*
 * Handles a failed exchange-detail request by closing the progress dialog and showing a
 * connection-error toast. The detail views keep whatever they showed before.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

/**
 * 兑换详情界面错误监听
 */
class ExchangeDetailErrorListener implements Response.ErrorListener {

    final ExchangeDetail activity;

    // 构造方法
    ExchangeDetailErrorListener(ExchangeDetail exchangeDetail) {
        this.activity = exchangeDetail;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss(); // 关闭进度条
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
    }
}
