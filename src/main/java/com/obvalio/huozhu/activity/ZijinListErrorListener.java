/*
 * Handles a failed ZijinList load request. It toasts a connection error, dismisses the progress
 * dialog and shows the empty view, so the screen does not stay behind the dialog.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class ZijinListErrorListener implements Response.ErrorListener {
    final ZijinList zijinList;

    ZijinListErrorListener(ZijinList zijinList) {
        this.zijinList = zijinList;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(zijinList, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        zijinList.progressDialog.dismiss();
        zijinList.showEmptyView();
    }
}
