/*
 * Error callback for the friend-invite request on the FriendList screen. It leaves checkedStates
 * and selectedCount untouched, so the same ticks can be sent again.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

//邀请操作响应错误的响应
class FriendInviteErrorListener implements Response.ErrorListener {
	
    final FriendList friendList;
    
	FriendInviteErrorListener(FriendList friendList) {
		this.friendList = friendList;
	}

	/**
	 * When the invite request fails at network or HTTP level, shows the connection error and
	 * closes the progress dialog.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		
		Toast.makeText(friendList, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		
		// Closes the dialog that inviteFriends showed just before it queued the request.
		friendList.progressDialog.dismiss();
	}
}
