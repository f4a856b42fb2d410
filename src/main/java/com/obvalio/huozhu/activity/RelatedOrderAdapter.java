/*
 * Adapter that lists GoodsDetail's waybillIds. Each row shows the id's number and a detail button
 * that opens that order.
 */
package com.obvalio.huozhu.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obvalio.huozhu.R;

class RelatedOrderAdapter extends BaseAdapter {
	final GoodsDetail goodsDetail;
	RelatedOrderAdapter(GoodsDetail goodsDetail){
		this.goodsDetail = goodsDetail;
	}

	@Override
	public int getCount() {		
		
		return goodsDetail.waybillIds.size();
	}

	@Override
	public Object getItem(int position) {
		
		// getItem returns the position itself, not the waybill id string.
		return position;
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RelatedOrderViewHolder holder;
		// Rows are reused through the view tag, so every call rebinds the text and replaces the
		// button listener. Without a new listener, a recycled row would open the id of the row it
		// first showed.
		if(convertView == null){
			
			holder = new RelatedOrderViewHolder(this);
			convertView = LayoutInflater.from(goodsDetail).inflate(R.layout.item_goodsdetail_order, null);
			holder.numberText = (TextView) convertView.findViewById(R.id.order_text_relatenumber);
			holder.detailButton =  (Button) convertView.findViewById(R.id.goods_btn_relatedetail);
			convertView.setTag(holder);
		}else{
			holder = (RelatedOrderViewHolder) convertView.getTag();
		}
		
		holder.numberText.setText(goodsDetail.waybillIds.get(position));
		
		holder.detailButton.setOnClickListener(new RelatedOrderClickListener(this, position));
		
		return convertView;
	}
}
