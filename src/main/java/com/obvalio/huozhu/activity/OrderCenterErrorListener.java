/*
 * Volley error callback for an OrderCenter request: on any network error it shows the connection
 * toast, closes progressDialog and switches the screen to its no-data view through showNoData.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class OrderCenterErrorListener implements Response.ErrorListener {
    final OrderCenter orderCenter;

    OrderCenterErrorListener(OrderCenter orderCenter) {
        this.orderCenter = orderCenter;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(orderCenter, R.string.connection_exception,
                Toast.LENGTH_SHORT).show();
        orderCenter.progressDialog.dismiss();
        orderCenter.showNoData();
    }
}
