/*
 * Error callback for an OrderDetail request that only shows the connection-error toast. Unlike the
 * load error listener, it neither dismisses progressDialog nor changes the view.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class OrderDetailAbandonErrorListener implements ErrorListener {
    final OrderDetail orderDetail;

     OrderDetailAbandonErrorListener(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.orderDetail, R.string.connection_exception, Toast.LENGTH_SHORT).show();
    }
}
