/*
 * Backs a list of orders in which each row shows an optional header taken from the order's state
 * field, the waybill id, the truck number, a shortened date and the payable amount. Rows are
 * inflated once and their views cached in a ReviewOrderViewHolder kept as the row tag.
 */
package com.obvalio.huozhu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Order;
import com.obvalio.huozhu.utils.StringUtils;

import java.util.ArrayList;

public class ReviewOrderAdapter extends BaseAdapter {
	private ArrayList<Order> orders = new ArrayList<Order>();
	private Context context;
	
	public ReviewOrderAdapter(ArrayList<Order> orders, Context context) {
		this.orders = orders;
		this.context = context;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Order.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewOrderViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_review_order, null);
			holder = new ReviewOrderViewHolder(this);
			holder.month = (TextView)convertView.findViewById(R.id.item_review_month);
			holder.id = (TextView)convertView.findViewById(R.id.item_review_id);
			holder.card = (TextView)convertView.findViewById(R.id.item_review_card);
			holder.date = (TextView)convertView.findViewById(R.id.item_review_date);
			holder.money = (TextView)convertView.findViewById(R.id.item_review_money);
			convertView.setTag(holder);
		}else{
			holder = (ReviewOrderViewHolder)convertView.getTag();
		}
		
		
		if( orders.get(position).getWaybillId().equals("201602296880-01")){
			Log.i("", "");
		}
		// The state value is shown as a heading when valid and the heading is hidden otherwise, so
		// only rows that carry it show one.
		if(StringUtils.isValid(orders.get(position).getState())){
			holder.month.setText(orders.get(position).getState());
			holder.month.setVisibility(View.VISIBLE);
		}else{
			holder.month.setVisibility(View.GONE);
		}
		
		
		holder.id.setText("货运单号: " + orders.get(position).getWaybillId());
		holder.card.setText("车牌号: " + orders.get(position).getTruckNo());
		// Times longer than 10 characters show characters 5 to 9: for "YYYY-MM-DD hh:mm" that is
		// "MM-DD". Shorter or invalid values are shown as they are.
		if(StringUtils.isValid(orders.get(position).getTime()) &&  orders.get(position).getTime().length() > 10){
			holder.date.setText("日    期: " + orders.get(position).getTime().substring(5,10));
		}else{
			holder.date.setText("日    期: " + orders.get(position).getTime());
		}
		
		// Payable gets the currency suffix without a validity check.
		holder.money.setText(orders.get(position).getPayable() + "元");
		
		return convertView;
	}
	
	

}
