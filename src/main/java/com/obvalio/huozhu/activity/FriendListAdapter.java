/*
 * Adapter that draws FriendList's people rows from that activity's shared people, checkedStates,
 * indexMap and selectedCount fields. Each row shows a letter header only where indexMap points at
 * it, then the name and phone. Its checkbox takes its state from checkedStates. Uninvited people
 * get a FriendCheckChangeListener, and invited people get a disabled box.
 */
package com.obvalio.huozhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Person;

class FriendListAdapter extends BaseAdapter {
	
    final FriendList friendList;
    
	private Context context;
	
	private LayoutInflater inflater;
	
	public FriendListAdapter(FriendList friendList,Context context) {
		
		super();
		
		this.friendList =friendList;
		
		this.context = context;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return friendList.people.size();
	}

	@Override
	public Object getItem(int position) {
		
		return friendList.people.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		FriendViewHolder holder = null;
		
		// On the first draw checkedStates is empty, so it is filled with one false per person.
		// This keeps its size equal to people.size() for the index lookups below.
		if(friendList.checkedStates.size() == 0) {
			
			for(int i = 0; i < friendList.people.size(); i++) {
				friendList.checkedStates.add(i, false);
			}
			
			//初始化底部栏
			friendList.selectedCountText.setText(""+friendList.selectedCount);
		}
		
		// A new row is inflated on every call, so no listener or enabled state carries over from
		// another row.
		convertView = inflater.inflate(R.layout.l_friendlist, null);
		
		holder = new FriendViewHolder(this);
		
		//字母布局
		holder.keyText = (TextView) convertView.findViewById(R.id.tv_key);
		
		//选择框标识
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
		//姓名布局
		holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
		
		//电话布局
		holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
		
		//状态布局
		holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);

		// 加入到页面中显示
		final Person person =friendList.people.get(position);
		
		// The header shows only on the row whose position equals indexMap's entry for this sort
		// key. Example: with A→0 and B→2, rows 0 and 2 get headers and row 1 does not.
		if(friendList.indexMap.get(person.getSortKey()).intValue() ==position) {
			
			holder.keyText.setVisibility(View.VISIBLE);
			
			holder.keyText.setText(person.getSortKey());
			
		}else {
			
			holder.keyText.setVisibility(View.GONE);
		}
		
		holder.nameText.setText(person.getName());
		
		holder.phoneText.setText(person.getPhone());
		
		// The box is set before any listener is attached, so restoring the saved state is not
		// counted as a user change.
		holder.checkBox.setChecked(friendList.checkedStates.get(position));
		
		// An isInvite other than "0" or "1" leaves the state text unset and the box enabled with
		// no listener.
		if(person.getIsInvite().equals("0")) {
			
			holder.stateText.setText("未使用发钢网");
			
			holder.checkBox.setOnCheckedChangeListener(new FriendCheckChangeListener(this,position));
			
		}else if(person.getIsInvite().equals("1")) {
			
			holder.stateText.setText("已推荐");
			
			holder.checkBox.setEnabled(false);
		}
		
		return convertView;
	}
}
