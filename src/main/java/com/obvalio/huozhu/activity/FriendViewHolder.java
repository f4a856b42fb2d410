/*
 * Holds the views of one friend row, filled in by FriendListAdapter.getView. The adapter reference
 * is kept but not read here.
 */
package com.obvalio.huozhu.activity;

import android.widget.CheckBox;
import android.widget.TextView;

class FriendViewHolder {
	
    final FriendListAdapter adapter;
    
	public TextView keyText;
	
	public TextView nameText;
	
	public TextView phoneText;
	
	public CheckBox checkBox;
	
	public TextView stateText;
	
	FriendViewHolder(FriendListAdapter friendListAdapter){
		
		adapter =friendListAdapter;	
	}
}
