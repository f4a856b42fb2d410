/*
 * Click handler built with its adapter and a page position. onClick switches on that position, and
 * every case, 0 through 3 or any other, returns without acting.
 */
package com.obvalio.huozhu.adapter;

import android.view.View;

class BannerPositionClickListener implements View.OnClickListener {
	final BannerPagerAdapter adapter;
	
    int position;
     
    public BannerPositionClickListener(BannerPagerAdapter adapter, int position) {
     this.adapter = adapter;
     this.position = position;
   }
    
	public void onClick(View view) {
		  switch (position) {
	        case 0:  //第一张
	            break;
	        case 1:  //第二张
	            break;

	        case 2:  //第三张
	            break;
	        case 3:  //第四张
	          break;
	        }
	}
}
