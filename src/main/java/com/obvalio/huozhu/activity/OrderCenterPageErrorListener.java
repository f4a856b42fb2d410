/*
 * Volley error callback for OrderCenter's paged list requests. A failed refresh (fromRefresh true)
 * shows the empty view, while a failed load-more calls decrementPage and keeps the rows already
 * shown. Either way a toast appears and finishListLoading ends the list's loading state.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class OrderCenterPageErrorListener implements Response.ErrorListener {
    final OrderCenter orderCenter;

    OrderCenterPageErrorListener(OrderCenter orderCenter) {
        this.orderCenter = orderCenter;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (orderCenter.fromRefresh) {
            orderCenter.showNoData();
        } else {
            orderCenter.decrementPage();
        }
        Toast.makeText(orderCenter, R.string.connection_exception,
                Toast.LENGTH_SHORT).show();
        orderCenter.finishListLoading();
    }
}
