/*
 * Turns pull gestures on the exchange-record list into page loads through the activity's
 * loadRecords, with pageIndex choosing the page.
 */
package com.obvalio.huozhu.activity;

import android.widget.ListView;

import com.obvalio.huozhu.pulltorefresh.OnRefreshListener2;
import com.obvalio.huozhu.pulltorefresh.PullToRefreshBase;

/**
 * 兑换记录界面刷新操作
 */
class ExchangeRecordRefreshListener implements OnRefreshListener2<ListView> {

    final ExchangeRecord activity;

    ExchangeRecordRefreshListener(ExchangeRecord exchangeRecord) {
        this.activity = exchangeRecord;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 0; // 下拉重置页码
        activity.loadRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is requested. Because pageIndex is then above 0, the response listener
        // appends the results instead of replacing the list.
        activity.pageIndex++; // 上拉页码加1
        activity.loadRecords();
    }
}
