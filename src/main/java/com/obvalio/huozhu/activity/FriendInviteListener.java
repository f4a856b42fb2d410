/*
 * Handles the server's JSON reply to an invite request sent from FriendList. On ret 0 it marks
 * each checked person as invited, resets the selection and disables select-all once nobody is left
 * uninvited. Then it shows a success toast. A ret of -1 or -2 restarts the app or forces a logout,
 * and other codes toast the server's rtmsg. The progress dialog is dismissed after the reply is
 * handled and also when parsing fails.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

//邀请好友操作的响应
class FriendInviteListener implements Response.Listener {
	
    final FriendList friendList;
    
	FriendInviteListener(FriendList friendList) {
		this.friendList = friendList;
	}

	public void handleResponse(JSONObject response) {
		
		try {
			
			if(!response.isNull("ret")) {
				
				if(response.getInt("ret") == 0) {
					
					// checkedStates is indexed like people, so index i marks people.get(i).
					for(int i = 0; i < friendList.checkedStates.size(); i++) {
						
						if(friendList.checkedStates.get(i))
							friendList.people.get(i).setIsInvite("1");
					}
					
					// If select-all is ticked, only that box is unticked here. Otherwise every
					// state is reset to false, the counter is zeroed and the list is redrawn.
					if(friendList.selectAllBox.isChecked()) {
						
						friendList.selectAllBox.setChecked(false);
						
					}else {
						
						friendList.checkedStates.clear();
						
						friendList.selectedCount=0;
						
						for(int i = 0; i < friendList.people.size(); i++)
							
							friendList.checkedStates.add(i, false);
						
						friendList.selectedCountText.setText(""+friendList.selectedCount);
						
						//对存储的数据改变了，所以需要刷新其显示
						
						friendList.friendAdapter.notifyDataSetChanged();
					}
					
					// Select-all is disabled once no person still has isInvite "0". A single
					// uninvited person keeps it enabled.
					boolean allInvited=true;
					
					for(int i = 0; i < friendList.people.size(); i++) {
						
						if(friendList.people.get(i).getIsInvite().equals("0")) {
							
							allInvited=false;
							
							break;
						}
					}
					
					if(allInvited)
						
						friendList.selectAllBox.setEnabled(false);
					
					Toast.makeText(friendList, "推荐成功", Toast.LENGTH_SHORT).show();
					
					
				}else if(response.getInt("ret") == -1) {
					
					friendList.app.restartApp(friendList);
					
				}else if(response.getInt("ret") == -2) {
					
					friendList.app.forceLogout(friendList);
					
				}else {
					
					Toast.makeText(friendList, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
				}
				
				
			}else
				Toast.makeText(friendList, R.string.system_error, Toast.LENGTH_SHORT).show();
			
			friendList.progressDialog.dismiss();
			
		}catch(Exception e) {
			
			e.printStackTrace();
			
			Toast.makeText(friendList, R.string.json_exception, Toast.LENGTH_SHORT).show();
			
			friendList.progressDialog.dismiss();
		}
		
	}

	@Override
	public void onResponse(Object response) {
		
		handleResponse((JSONObject) response);
	}
}
