/*
 * Fills the Shop banner from the ad reply. On ret 0 with a usable ad string it parses the list,
 * builds a new banner adapter and a fresh page indicator. Codes -1 and -2 hand over to restartApp
 * and forceLogout, and other codes change nothing.
 */
package com.obvalio.huozhu.activity;

import com.android.volley.Response;
import com.obvalio.huozhu.adapter.BannerPagerAdapter;
import com.obvalio.huozhu.banner.ViewPagerIndicator;
import com.obvalio.huozhu.utils.StringUtils;

import org.json.JSONObject;

class ShopAdResponseListener implements Response.Listener<JSONObject> {

    final Shop shop;

    ShopAdResponseListener(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {// 成功
                    if (!response.isNull("ad") && StringUtils.isValid(response.getString("ad"))) {
                        String adsJson = response.getString("ad");
                        // The old list is cleared, then shop.ads is pointed at the newly parsed
                        // list.
                        shop.ads.clear();
                        shop.ads = shop.gson.fromJson(adsJson, new AdShopListTypeToken(this).getType());
                        // The adapter is rebuilt on the new list, with the argument "1", rather
                        // than updated, so the pager holds exactly the parsed ads.
                        shop.bannerAdapter = new BannerPagerAdapter(shop.ads,
                                shop, "1");
                        shop.bannerPager.setAdapter(shop.bannerAdapter);
                        // A new indicator replaces the old one on every successful response with
                        // ads.
                        shop.pagerIndicator = new ViewPagerIndicator(shop);
                        shop.pagerIndicator.setViewPager(shop.bannerPager)
                                .buildIndicators();
                        // Removing all views first leaves only the new indicator in the container.
                        shop.linearIndicator.removeAllViews();
                        shop.linearIndicator.addView(shop.pagerIndicator);
                    }
                } else if (response.getInt("ret") == -1) {
                    shop.app.restartApp(shop);
                } else if (response.getInt("ret") == -2) {
                    shop.app.forceLogout(shop);
                }
            }
        } catch (Exception e) {
            // Parse failures are only logged, with no toast, unlike the list listeners.
            e.printStackTrace();
        }
    }
}
