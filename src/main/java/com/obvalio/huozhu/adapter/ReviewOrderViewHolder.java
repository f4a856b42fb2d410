/*
 * Holds one review row's five text views, plus its adapter, so ReviewOrderAdapter can refill
 * recycled rows without new lookups.
 */
package com.obvalio.huozhu.adapter;

import android.widget.TextView;

class ReviewOrderViewHolder{
	TextView month;
	TextView id;
	TextView card;
	TextView date;
	TextView money;
	final ReviewOrderAdapter adapter;
    ReviewOrderViewHolder(ReviewOrderAdapter adapter)
    {
      this.adapter = adapter;
    }
}
