/*
 * Handles a failed refresh or load-more request for ZijinList. It toasts a connection error and
 * lowers pageNum by one unless isRefreshing is set, then calls stopLoading.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class ZijinListMoreErrorListener implements Response.ErrorListener {
    final ZijinList zijinList;

    ZijinListMoreErrorListener(ZijinList zijinList) {
        this.zijinList = zijinList;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(zijinList, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        if (!zijinList.isRefreshing) {
            zijinList.pageNum--;
        }
        zijinList.stopLoading();
    }
}
