/*
 * Feeds a ViewPager with one ImageView per AdShop, all built in the constructor and kept in a list
 * indexed by page position. Each image is loaded through Glide from the shop's banner name and
 * carries a BannerItemClickListener that reads this adapter's context and bannerType.
 * instantiateItem and destroyItem only attach and detach these prebuilt views, so the set of pages
 * is fixed once the adapter exists.
 */
package com.obvalio.huozhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.AdShop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BannerPagerAdapter extends PagerAdapter{
	
	private LayoutInflater inflater = null;
	private View itemView = null;       //子视图对象
	private List<ImageView> imageViews = null;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Package-visible so BannerItemClickListener can start activities with it and branch on
	 * bannerType.
	 */
	Context context;
	String bannerType = "";
	
	public BannerPagerAdapter (List<AdShop> list,Context context, String bannerType) {
		this.context = context;
		this.bannerType = bannerType;
	    inflater = LayoutInflater.from(context);
	    imageViews = new ArrayList<ImageView>();
	    
	    for (int i = 0, count = list.size(); i < count; i++) {
	        itemView = inflater.inflate(R.layout.layout_banner, null);
	        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
	        
	        // A millisecond timestamp used as the Glide signature, which is part of the cache key.
	        // Images cached under an earlier signature are therefore not reused, and each new
	        // adapter fetches its banners again.
	        String date = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
			
            Glide.with(context).load("http://203.0.113.10/" + list.get(i).getBannerName())
			.placeholder(R.mipmap.banner_default)
            .signature(new StringSignature(date))
			.into(imageView);
            
            imageView.setOnClickListener(new BannerItemClickListener(this,list.get(i)));
	        imageViews.add(imageView);
	    }

	    for (int i = 0, count = bitmaps.size(); i < count; i++) {
	        itemView = inflater.inflate(R.layout.layout_banner, null);
	        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
	        imageView.setImageBitmap(bitmaps.get(i));
	        imageView.setOnClickListener(new BannerPositionClickListener(this, i));
	        imageViews.add(imageView);
	    }
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    // Only detaches the view; it stays in imageViews so instantiateItem can add the same
	    // instance back.
	    container.removeView(imageViews.get(position));
	}
	
	@Override
	public int getCount() {
		return (imageViews != null && imageViews.size() > 0 ? imageViews.size() : 0);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    try {
	        // A view can have only one parent and addView throws otherwise, so a view still
	        // attached elsewhere is removed first.
	        if (imageViews.get(position).getParent() == null) {
	            ((ViewPager) container).addView(imageViews.get(position));
	        }
	        // 如果View已经在，先移除在添加
	        else {
	            // 移除parent中的child
	            ((ViewGroup) imageViews.get(position).getParent()).removeView(imageViews.get(position));
	            // 重新添加
	            ((ViewPager) container).addView(imageViews.get(position));
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    return imageViews.get(position);
	}
}
