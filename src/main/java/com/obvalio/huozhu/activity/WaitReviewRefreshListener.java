/*
 * Turns pull gestures on the review list into page changes, each followed by loadOrders.
 */
package com.obvalio.huozhu.activity;

import android.widget.ListView;

import com.obvalio.huozhu.pulltorefresh.PullToRefreshBase;
import com.obvalio.huozhu.pulltorefresh.OnRefreshListener2;

class WaitReviewRefreshListener implements OnRefreshListener2<ListView> {

    final WaitReview review;

    WaitReviewRefreshListener(WaitReview review) {
        this.review = review;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 0 makes the response listener clear both order lists before it adds the new rows.
        review.page = 0;
        review.loadOrders();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A successful response adds the next page below the orders already shown.
        review.page++;
        review.loadOrders();
    }

}
