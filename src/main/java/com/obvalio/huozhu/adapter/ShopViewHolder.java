/*
 * Caches a shop cell's image and two text views, plus its adapter, for reuse by ShopAdapter.
 */
package com.obvalio.huozhu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopViewHolder{
	ImageView image;
	TextView name;
	TextView score;
	final ShopAdapter adapter;
    ShopViewHolder(ShopAdapter adapter)
    {
      this.adapter = adapter;
    }
}
