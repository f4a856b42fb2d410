/*
 * Error callback for loading OrderDetail. It switches to the no-data view, closes the progress
 * dialog and shows the connection-error toast.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class OrderDetailLoadErrorListener implements ErrorListener {
    final OrderDetail orderDetail;

     OrderDetailLoadErrorListener(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The view is swapped first, so the screen behind the toast is already the no-data state.
        this.orderDetail.showNoData();
        this.orderDetail.progressDialog.dismiss();
        Toast.makeText(this.orderDetail, R.string.connection_exception, Toast.LENGTH_SHORT).show();
    }
}
