/*
 * Backs an adapter view with exchange records, reusing each inflated row through an
 * ExchangeViewHolder stored as the row's tag. getView fills the holder with a Glide-loaded
 * picture, the name, the point cost and a state label.
 */
package com.obvalio.huozhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.ExchangeInfo;

import java.util.ArrayList;

public class ExchangeAdapter extends BaseAdapter {
	Context context;
	ArrayList<ExchangeInfo> exchanges;
	int itemWidth ;
	int itemHeight;
	
	
	public ExchangeAdapter(Context context, ArrayList<ExchangeInfo> exchanges, int itemWidth, int itemHeight) {
		this.context = context;
		this.exchanges = exchanges;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}
	
	@Override
	public int getCount() {
		return exchanges.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ExchangeInfo; callers index exchanges themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExchangeViewHolder holder;
		if(convertView == null){
			holder = new ExchangeViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange, null);
			holder.image = (ImageView)convertView.findViewById(R.id.item_exchange_image);
			LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)holder.image.getLayoutParams();
			// Sizing runs only on a fresh inflate, since recycled rows keep these params. For
			// itemWidth 900 the width is 300, and the height is (int)556.2 = 556, divided by 3 to
			// give 185.
			params.width = itemWidth/3;
			params.height = (int)(itemWidth*0.618)/3;
			holder.image.setLayoutParams(params);
			holder.name = (TextView)convertView.findViewById(R.id.item_exchange_name);
			holder.score = (TextView)convertView.findViewById(R.id.item_exchange_score);
			holder.state =(TextView)convertView.findViewById(R.id.item_exchange_state);
			convertView.setTag(holder);
		}else{
			holder = (ExchangeViewHolder)convertView.getTag();
		}
		Glide.with(context).load("http://203.0.113.10/" + exchanges.get(position).getPic()).placeholder(R.mipmap.banner_default).into(holder.image);
		holder.name.setText(exchanges.get(position).getName());
		holder.score.setText(exchanges.get(position).getUsePoint());
		// The label is cleared for any state other than "1" so a recycled row does not keep the
		// previous record's text. A null use state throws here.
		if(exchanges.get(position).getUseState().equals("1")){
			holder.state.setText("兑换成功");
		}else{
			holder.state.setText("");
		}

		return convertView;
	}
	
}
