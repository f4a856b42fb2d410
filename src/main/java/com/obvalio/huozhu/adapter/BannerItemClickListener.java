/*
 * Opens the target of one banner entry when its image is tapped. A shop of type "2" goes into the
 * UserSession singleton and ShopDetail is started. Any other shop whose URL passes
 * StringUtils.isValid opens EasyNavigate on that URL; otherwise the tap does nothing.
 */
package com.obvalio.huozhu.adapter;

import android.content.Intent;
import android.view.View;

import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.activity.EasyNavigate;
import com.obvalio.huozhu.activity.ShopDetail;
import com.obvalio.huozhu.entity.AdShop;
import com.obvalio.huozhu.utils.StringUtils;

class BannerItemClickListener implements View.OnClickListener {
	final BannerPagerAdapter adapter;
	   AdShop shop;
	    
	    public BannerItemClickListener(BannerPagerAdapter adapter, AdShop shop ) {
	        this.adapter = adapter;
	        this.shop = shop;
	    }
	 
	    public void onClick(View v) {
	    	if(StringUtils.isValid(shop.getType()) && shop.getType().equals("2")){
	    		Intent intent = new Intent(adapter.context, ShopDetail.class);
	    		// Stored before startActivity so the shop is already in the session when
	    		// ShopDetail starts.
	    		UserSession.getInstance().setAdShop(shop);
	    		adapter.context.startActivity(intent);
	    	}else{
	    		if(StringUtils.isValid(shop.getUrl())){
		    		Intent intent = new Intent(adapter.context, EasyNavigate.class);
		    		// The "type" extra follows the adapter's bannerType: "0" gives "4", and any
		    		// other value gives "5".
		    		if(adapter.bannerType.equals("0")){
		    			intent.putExtra("type", "4");
		    		}else{
		    			intent.putExtra("type", "5");
		    		}
		    		
		    		intent.putExtra("webUrl", shop.getUrl());
		    		adapter.context.startActivity(intent);
	    		}
	    		
	    	}
	    }
}
