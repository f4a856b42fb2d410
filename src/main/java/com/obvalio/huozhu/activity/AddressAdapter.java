/*
 * Binds AddressList's shared addresses list to rows, reusing inflated rows through an
 * AddressViewHolder kept in each row's tag, and wires each row's arrow image to edit that address.
 */
package com.obvalio.huozhu.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Address;

class AddressAdapter extends BaseAdapter 
{
	final AddressList addressList;
	
	AddressAdapter(AddressList addresslist)
	{
		addressList = addresslist;
	}
	@Override
	public int getCount() 
	{
		return addressList.addresses.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position, not the Address; callers read the data from addresses.
		return position;
	}
	

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AddressViewHolder holder = null;
		// Only new rows inflate and look up their views; recycled rows take the holder back from
		// their tag.
		if (convertView == null)
		{
			holder =new AddressViewHolder(this);
			convertView = LayoutInflater.from(addressList).inflate(R.layout.item_address, null);
			holder.addressText = (TextView) convertView.findViewById(R.id.item_text_address);
			holder.nextImage = (ImageView) convertView.findViewById(R.id.item_image_next);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AddressViewHolder) convertView.getTag();
		}
		Address address = addressList.addresses.get(position);
		// 更新列表内容
		holder.addressText.setText(address.getProvince()+address.getCity()+address.getCounty()+address.getPlace());
		// The listener is replaced on every bind, so a recycled row edits the address it now
		// shows.
		holder.nextImage.setOnClickListener(new AddressEditClickListener(this, address));
		
		
		return convertView;
	}
	
	
	
	
}
