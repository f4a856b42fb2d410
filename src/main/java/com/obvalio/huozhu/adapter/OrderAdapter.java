/*
 * Backs the order list, one item_order row per Order, with views cached in an OrderViewHolder
 * stored as the row tag. The caller must call setTabState before the list first draws, because
 * getView branches on it. Tab "1" shows a status icon chosen by the numeric state, and any other
 * tab shows a next icon plus an optional waiting badge. The rest of the row shows waybill, date,
 * cities, kind, weight, size, truck number and price, hiding the truck and price parts when their
 * source fields are not valid.
 */
package com.obvalio.huozhu.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Order;
import com.obvalio.huozhu.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
	ArrayList<Order> orders = new ArrayList<Order>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Null until setTabState is called; getView calls equals on it and throws while it is null.
	 */
	private String tabState;
	public OrderAdapter(Context context, ArrayList<Order> orders) {
		this.context = context;
		this.orders = orders;
		inflater = LayoutInflater.from(this.context);
	}
	
	public String getTabState() {
		return tabState;
	}

	public void setTabState(String tabState) {
		this.tabState = tabState;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_order, null);
			holder = new OrderViewHolder(this);
			holder.title = (TextView)convertView.findViewById(R.id.item_goods_title);
			holder.number = (TextView)convertView.findViewById(R.id.item_goods_number);
			holder.time = (TextView)convertView.findViewById(R.id.item_goods_time);
			holder.sendCity = (TextView)convertView.findViewById(R.id.item_goods_send_city);
			holder.receiveCity = (TextView)convertView.findViewById(R.id.item_goods_receive_city);
			holder.type = (TextView)convertView.findViewById(R.id.item_goods_type);
			holder.weight = (TextView)convertView.findViewById(R.id.item_goods_weight);
			holder.length = (TextView)convertView.findViewById(R.id.item_goods_length);
			holder.width = (TextView)convertView.findViewById(R.id.item_goods_width);
			holder.truck = (TextView)convertView.findViewById(R.id.item_goods_truck);
			holder.image = (ImageView)convertView.findViewById(R.id.item_image_detail);
			holder.waitImage = (ImageView)convertView.findViewById(R.id.item_goods_wait);
			holder.price = (TextView)convertView.findViewById(R.id.item_order_yunjia);
			holder.truckLayout = (LinearLayout)convertView.findViewById(R.id.ll_order_truck);
			convertView.setTag(holder);
		}else{
			holder = (OrderViewHolder)convertView.getTag();
		}
		
		Order order = orders.get(position);
		
		// The state string must be a decimal integer; anything else throws NumberFormatException
		// here.
		int state = Integer.parseInt(order.getState());
		if( getTabState().equals("1") ){
			holder.waitImage.setVisibility(View.GONE);
			
			// State 1 clears the icon, 2 to 7 shows in transit, 8 finished and 10 closed. Any
			// other state leaves the background as the recycled row had it.
			if(state == 1){
				holder.image.setBackground(null);
			}else if(state >= 2 && state <= 7){//承运中
				holder.image.setBackground(context.getResources().getDrawable(R.mipmap.icon_order_ing));
			}else if(state == 8){//已完成
				holder.image.setBackground(context.getResources().getDrawable(R.mipmap.icon_order_finish));
			}else if(state == 10){//已关闭
				holder.image.setBackground(context.getResources().getDrawable(R.mipmap.icon_order_closed));
			}
		}else{
			holder.image.setBackground(context.getResources().getDrawable(R.mipmap.icon_next));
			// Outside tab "1", state 3 shows the cancel-wait badge unless the auxiliary value is
			// "0" or "5". State 7 shows the confirmed badge, and every other state hides it.
			if(state == 3){
				if(order.getAuxiliary().equals("0") || order.getAuxiliary().equals("5")){
					holder.waitImage.setVisibility(View.GONE);
				}else{
					holder.waitImage.setVisibility(View.VISIBLE);
					holder.waitImage.setBackgroundResource(R.mipmap.icon_wait_cancle);
				}
			}else if(state == 7){
				holder.waitImage.setVisibility(View.VISIBLE);
				holder.waitImage.setBackgroundResource(R.mipmap.icon_confirmed);
			}else{
				holder.waitImage.setVisibility(View.GONE);
			}
		}

		holder.number.setText(order.getWaybillId());
		// Only the text before the first space of the time value is shown.
		holder.time.setText(order.getTime().split(" ")[0]);
		holder.sendCity.setText(order.getSndCity());//发货地
		holder.receiveCity.setText(order.getRcvCity());//收货地
		holder.type.setText(order.getCargoKind());//类型
		holder.weight.setText(order.getTrueWeight() + "吨");//重量
		holder.length.setText(order.getLength() + "米");
		if(StringUtils.isValid(order.getWidth())){
			holder.width.setText(order.getWidth() + "米");
		}else{
			holder.width.setText("");
		}
		if(StringUtils.isValid(order.getTruckNo())){
			holder.truckLayout.setVisibility(View.VISIBLE);
			holder.truck.setText(order.getTruckNo());//车号
		}else{
			holder.truckLayout.setVisibility(View.GONE);
		}

		// Visibility is decided by getPayable, but the text comes from getPrice parsed with
		// BigDecimal, so scientific notation is expanded: "1.5E3" is shown as 1500. A null or
		// non-numeric price throws.
		if(StringUtils.isValid(order.getPayable())){
			holder.price.setVisibility(View.VISIBLE);
			String price = new BigDecimal(order.getPrice()).toPlainString();
			holder.price.setText("运价:  " + price + "元");
		}else{
			holder.price.setVisibility(View.GONE);
		}
		
		
		
		return convertView;
	}

}
