/*
 * Plain holder for the views of one order list row, created and read by OrderAdapter; unlike the
 * goods row it adds truck, price, a waiting image and the truck section.
 */
package com.obvalio.huozhu.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views cached in the row tag so reused rows skip lookups.
 */
class OrderViewHolder{
	TextView title;
	TextView number;
	TextView time;
	TextView sendCity;
	TextView receiveCity;
	TextView type;
	TextView weight;
	TextView length;
	TextView width;
	TextView truck;
	TextView price;
	ImageView image;
	ImageView waitImage;
	LinearLayout truckLayout;
	/**
	 * The owning adapter, fixed when the holder is built.
	 */
	final OrderAdapter adapter;
    OrderViewHolder(OrderAdapter adapter)
    {
      this.adapter = adapter;
    }
}
