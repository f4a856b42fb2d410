/*
 * Holds one address row's text and arrow views, kept in the row's tag for reuse.
 */
package com.obvalio.huozhu.activity;

import android.widget.ImageView;
import android.widget.TextView;

//定义ViewHolder的数据结构
class AddressViewHolder
{
	TextView addressText;
	ImageView nextImage;
	
	final AddressAdapter adapter;
	
	AddressViewHolder(AddressAdapter addressadapter)
	{
		adapter = addressadapter;
	}
	
}
