/*
 * Backs a grid of AdShop entries, inflating item_shop once per cell and caching its image and two
 * text views in a ShopViewHolder kept as the tag. Each getView loads the shop picture through
 * Glide with a placeholder, then sets the name and point cost.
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
import com.obvalio.huozhu.entity.AdShop;

import java.util.ArrayList;

 public class ShopAdapter extends BaseAdapter {
	  Context context;
	  ArrayList<AdShop> shops;
	  int itemWidth;
	  int columnCount;
	  
	  public ShopAdapter(Context context,ArrayList<AdShop> shops,int itemWidth, int columnCount){
		  this.context = context;
		  this.shops = shops;
		  this.itemWidth = itemWidth;
		  this.columnCount = columnCount;
	  }

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the AdShop; callers index shops themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		  if (convertView == null){
				    holder = new ShopViewHolder(this);
					convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
					holder.image = ((ImageView) convertView.findViewById(R.id.grid_image));
					LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)holder.image.getLayoutParams();
					// Only the height is set, and only on inflate: for itemWidth 400, (int)247.2 =
					// 247, halved by integer division to 123. The width comes from the layout.
					params.height = (int)(itemWidth*0.618)/2;
					holder.image.setLayoutParams(params);
					holder.name = ((TextView) convertView.findViewById(R.id.grid_name));
					holder.score = ((TextView) convertView.findViewById(R.id.grid_score));
					convertView.setTag(holder);
				}else {
				    holder = (ShopViewHolder)convertView.getTag();
			    }
			  // Glide is called on every bind, recycled cells included, so the image view shows
			  // the current shop's picture.
			  Glide.with(context).load("http://203.0.113.10/" + shops.get(position).getPic()).placeholder(R.mipmap.banner_default).into(holder.image);
			  holder.name.setText(shops.get(position).getName());
			  holder.score.setText(shops.get(position).getUsePoint());

			  return convertView;
	}
}
