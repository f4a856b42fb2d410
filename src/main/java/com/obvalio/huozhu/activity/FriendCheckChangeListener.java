/*
 * Keeps FriendList's per-row check states, its selected counter and its select-all box in step
 * whenever one friend's checkbox changes.
 */
package com.obvalio.huozhu.activity;

import android.widget.CompoundButton;

class FriendCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
    final FriendListAdapter adapter;
    
    final int position;
    
	FriendCheckChangeListener(FriendListAdapter friendlistadapter, int position) {
		adapter = friendlistadapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.friendList.checkedStates.set(position, isChecked);
		
		//修改已选择的记录数目
		if(isChecked) {
			
			adapter.friendList.selectedCount++;
			
			// Example: with 3 people and 2 selected, checking the third makes selectedCount 3,
			// which equals people.size(), so select-all is ticked.
			if (!adapter.friendList.selectAllBox.isChecked()
					&& adapter.friendList.selectedCount == adapter.friendList.people.size()) {
				
				// suppressCheck is raised just before select-all is changed from code here.
				adapter.friendList.suppressCheck=true;
				
				adapter.friendList.selectAllBox.setChecked(true);
				
			}
		}else {
			
			adapter.friendList.selectedCount--;
			
			if (adapter.friendList.selectAllBox.isChecked()) {
				
				adapter.friendList.suppressCheck=true;
				
				adapter.friendList.selectAllBox.setChecked(false);
				
			}
		}
		
		adapter.friendList.selectedCountText.setText(""+adapter.friendList.selectedCount);
	}
}
