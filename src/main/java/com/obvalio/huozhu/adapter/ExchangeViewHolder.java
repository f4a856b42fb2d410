/*
 * Caches one exchange row's image and three text views so ExchangeAdapter can refill a recycled
 * row without searching the layout again.
 */
package com.obvalio.huozhu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExchangeViewHolder{
		ImageView image;
		TextView name;
		TextView score;
		TextView state;//兑换状态
		final ExchangeAdapter adapter;
	    ExchangeViewHolder(ExchangeAdapter adapter)
	    {
	      this.adapter = adapter;
	    }
	}
