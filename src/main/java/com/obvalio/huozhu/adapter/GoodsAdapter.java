/*
 * Backs a list of cargo listings, one item_goods row per Goods entry. Rows are inflated once and
 * their views cached in a GoodsViewHolder set as the row tag. Each getView call picks a status
 * icon from the entry's state string, then writes its id, date, provinces, kind, size, weight and
 * piece count with unit suffixes.
 */
package com.obvalio.huozhu.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Goods;
import com.obvalio.huozhu.utils.StringUtils;

import java.util.ArrayList;

public class GoodsAdapter extends BaseAdapter {
	ArrayList<Goods> goods = new ArrayList<Goods>();
	private LayoutInflater inflater;
	private Context context;
	public GoodsAdapter(Context context, ArrayList<Goods> goods) {
		this.context = context;
		this.goods = goods;
		inflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * setBackground(Drawable) exists only from API level 16, which this annotation declares for
	 * the method.
	 */
	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_goods, null);
			holder = new GoodsViewHolder(this);
			holder.title = (TextView)convertView.findViewById(R.id.item_goods_title);
			holder.number = (TextView)convertView.findViewById(R.id.item_goods_number);
			holder.time = (TextView)convertView.findViewById(R.id.item_goods_time);
			holder.sendCity = (TextView)convertView.findViewById(R.id.item_goods_send_city);
			holder.receiveCity = (TextView)convertView.findViewById(R.id.item_goods_receive_city);
			holder.type = (TextView)convertView.findViewById(R.id.item_goods_type);
			holder.weight = (TextView)convertView.findViewById(R.id.item_goods_weight);
			holder.length = (TextView)convertView.findViewById(R.id.item_goods_length);
			holder.width = (TextView)convertView.findViewById(R.id.item_goods_width);
			holder.pieceCount = (TextView)convertView.findViewById(R.id.item_goods_jianshu);
			holder.image = (ImageView)convertView.findViewById(R.id.item_image_detail);
			convertView.setTag(holder);
		}else{
			holder = (GoodsViewHolder)convertView.getTag();
		}
		
		Goods good = goods.get(position);
		// States are compared as strings. For a state outside "1", "2", "4", "5", "6" and "7" no
		// background is set in this call, and a null state throws.
		if(good.getState().equals("1")){
			holder.image.setBackground(context.getResources().getDrawable(R.mipmap.icon_next));
		}else if(good.getState().equals("2") || good.getState().equals("4")){//承运中
			holder.image.setBackground(context.getResources().getDrawable(R.mipmap.icon_order_ing));
		}else if(good.getState().equals("5") || good.getState().equals("6")){//已完成
			holder.image.setBackground(context.getResources().getDrawable(R.mipmap.icon_goods_yiwancheng));
		}else if(good.getState().equals("7")){//已失效
			holder.image.setBackground(context.getResources().getDrawable(R.mipmap.icon_goods_shixiao));
		}
		holder.number.setText(good.getCargoId());
		// Keeps only the text before the first space of the time value, so a value of the form
		// "day time" shows just the day part.
		holder.time.setText(good.getTime().split(" ")[0]);
		holder.sendCity.setText(good.getSndProvince());//发货地
		holder.receiveCity.setText(good.getRcvProvince());//收货地
		holder.type.setText(good.getCargoKind());//货物类型
		// Length and weight get their unit suffix without a validity check, so the getter's value
		// is concatenated as it is.
		holder.length.setText(good.getLength() + "米");
		// Width and piece count are set to an empty string when not valid, which also wipes values
		// left by a recycled row.
		if(StringUtils.isValid(good.getWidth())){
			holder.width.setText(good.getWidth() + "米");
		}else{
			holder.width.setText("");
		}
		holder.weight.setText(good.getWeight() + "吨");//重量
		if(StringUtils.isValid(good.getNum())){
			holder.pieceCount.setText(good.getNum() + "件");//件数
		}else{
			holder.pieceCount.setText("");
		}
		return convertView;
	}

}
