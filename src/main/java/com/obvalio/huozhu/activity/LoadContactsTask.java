/*
 * Background task that loads phone contacts into FriendList, then picks what to show. The progress
 * dialog is shown before work starts. The background step runs FriendList.loadContacts and then
 * reads both SIM contact URIs. Back on the UI thread, an empty people list shows a no-friends
 * message with the list, letter bar and bottom bar hidden, and otherwise loadFriendList is called.
 */
package com.obvalio.huozhu.activity;

import android.os.AsyncTask;
import android.view.View;

import com.obvalio.huozhu.R;

class LoadContactsTask extends AsyncTask {
	
    final FriendList friendList;
    
	LoadContactsTask(FriendList friendList) {
		
		super();
		
		this.friendList = friendList;
	}
	
    public String loadContacts(String... params)
    {
    	friendList.loadContacts();
		// 加载手机sim卡中通话录
		friendList.loadFromUri("content://icc/adn");
		friendList.loadFromUri("content://sim/adn");
		
        // onContactsLoaded does not read the returned string.
        return "";
    }

    public void onContactsLoaded(String param) {
		
		if(friendList.people.size() == 0) {
			
			// Only this empty branch dismisses the dialog here, and the other branch leaves it
			// open when calling loadFriendList.
			friendList.progressDialog.dismiss();
			
			friendList.showListView();
			
			friendList.listView.setVisibility(View.GONE);
			
			friendList.letterView.setVisibility(View.GONE);
			
			friendList.noPeopleText.setVisibility(View.VISIBLE);
			
			friendList.noPeopleText.setText("通讯录暂无好友");
			
			friendList.bottomBar.setVisibility(View.GONE);
			
		}else {
			
			friendList.loadFriendList();
		}
    }

	@Override
	public Object doInBackground(Object[] params) {
		
		// The varargs array is cast to String[] to reach loadContacts, which does not use its
		// parameters.
		String r[]=(String[]) params;
		
		return loadContacts(r);
	}

	@Override
	public void onPostExecute(Object result) {
		
		onContactsLoaded((String) result);
	}

	@Override
	protected void onPreExecute() {
		
		//显示progressbar
		friendList.progressDialog.show();
		
		friendList.progressDialog.setContentView(R.layout.d_progressbar);
	}
}
