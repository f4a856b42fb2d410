/*
 * Handles a failed friend-list request. It toasts a connection error, closes the progress dialog
 * and switches the screen to its empty view.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

/**
 * 查看推荐好友操作界面获取联系人列表信息监听
 */
class FriendListErrorListener implements Response.ErrorListener {

    final FriendList activity;

    FriendListErrorListener(FriendList friendList) {
        this.activity = friendList;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
        activity.showEmptyView();
    }
}
