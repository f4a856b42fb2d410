/*
 * Plain holder with one field per view of a goods list row; GoodsAdapter fills it and reads it
 * back.
 */
package com.obvalio.huozhu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views cached in the row tag so reused rows skip lookups.
 */
class GoodsViewHolder{
	TextView title;
	TextView number;
	TextView time;
	TextView sendCity;
	TextView receiveCity;
	TextView type;
	TextView weight;
	TextView length;
	TextView width;
	TextView pieceCount;
	ImageView image;
	/**
	 * The adapter that created this holder, set once in the constructor.
	 */
	final GoodsAdapter adapter;
    GoodsViewHolder(GoodsAdapter adapter)
    {
      this.adapter = adapter;
    }
}
