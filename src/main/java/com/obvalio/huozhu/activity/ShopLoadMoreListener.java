/*
 * On a pull it moves to the next page before calling loadProducts, so the response listener sees a
 * page above 0 and appends rather than replaces.
 */
package com.obvalio.huozhu.activity;

import android.widget.GridView;

import com.obvalio.huozhu.pulltorefresh.OnRefreshListener;
import com.obvalio.huozhu.pulltorefresh.PullToRefreshBase;

class ShopLoadMoreListener implements OnRefreshListener<GridView> {

    final Shop shop;

    ShopLoadMoreListener(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        shop.page++;
        shop.loadProducts();
    }

}
