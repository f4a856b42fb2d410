/*
 * Holds a related-order row's number text and detail button, and is cached in the row's tag by
 * RelatedOrderAdapter.
 */
package com.obvalio.huozhu.activity;

import android.widget.Button;
import android.widget.TextView;

class RelatedOrderViewHolder {
	
	final RelatedOrderAdapter adapter;
	
	TextView numberText;
	
	Button detailButton;
	
	RelatedOrderViewHolder(RelatedOrderAdapter adapter){
		
		this.adapter=adapter;
	}
}
