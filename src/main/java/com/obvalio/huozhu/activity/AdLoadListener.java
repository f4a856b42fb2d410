/*
 * Handles the ad reply for Main_one. On ret 0 with a valid ad string, it parses the list into
 * mainOne.adShops and sets aside a leading splash entry. It then builds the banner pager and its
 * indicator from the remaining entries. The splash file name is saved in the FirstConfig
 * preferences under splashName, and its image is fetched into the picture directory. A ret of -1
 * restarts the app, other codes change nothing, and any exception is only printed.
 */
package com.obvalio.huozhu.activity;

import android.content.Context;

import com.android.volley.Response;
import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.adapter.BannerPagerAdapter;
import com.obvalio.huozhu.banner.ViewPagerIndicator;
import com.obvalio.huozhu.entity.AdShop;
import com.obvalio.huozhu.utils.ImageDownloader;
import com.obvalio.huozhu.utils.StringUtils;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

class AdLoadListener implements Response.Listener<JSONObject> {

    final Main_one mainOne;

    AdLoadListener(Main_one main_one) {
        mainOne = main_one;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("ret")) {
                if (jsonObject.getInt("ret") == 0) {
                    if (!jsonObject.isNull("ad") && StringUtils.isValid(jsonObject.getString("ad"))){
                        String ad = jsonObject.getString("ad");
                        Gson gson = new Gson();
                        mainOne.adShops = gson.fromJson(ad, new AdListTypeToken(this).getType());
                        for (int i = 0;i < mainOne.adShops.size();i++){
                            // The banner name is copied from the name, and the splash path and
                            // remote path below are both built from it.
                            mainOne.adShops.get(i).setBannerName(mainOne.adShops.get(i).getName());
                        }
                        mainOne.preferences = mainOne.getSharedPreferences("FirstConfig",
                                Context.MODE_PRIVATE);
                        mainOne.preferencesEditor = mainOne.preferences.edit();

                        // An ad with id "0" is the splash image; it is stored separately and not shown in the banner
                        if(!mainOne.adShops.isEmpty() && mainOne.adShops.get(0).getId().equals("0")){
                            // For ids [0, 5, 7], entry 0 is handled here and then removed, so the
                            // banner shows two pages.
                            AdShop adShop = mainOne.adShops.get(0);
                            String uri = StoragePaths.pictureDir+adShop.getBannerName();
                            String remoteUri = adShop.getBannerName();
                            File file = new File(uri);
                            // The name is saved and the image is fetched only when the file is not
                            // yet on disk; an existing file leaves the earlier splashName value in
                            // place.
                            if(!file.exists()){
                                mainOne.preferencesEditor.putString("splashName",adShop.getBannerName());
                                mainOne.preferencesEditor.commit();
                                ImageDownloader.loadImage(null, uri,
                                        "http://203.0.113.10/" + remoteUri, "0", "1",mainOne);
                            }
                            mainOne.adShops.remove(0);
                        } else {
                            // No leading id-0 entry, including an empty list, resets the stored
                            // splash name to empty.
                            mainOne.preferencesEditor.putString("splashName","");
                            mainOne.preferencesEditor.commit();
                        }

                        // The adapter receives the list after the splash entry has been removed.
                        mainOne.bannerAdapter = new BannerPagerAdapter(mainOne.adShops,mainOne,"0");
                        mainOne.bannerPager.setAdapter(mainOne.bannerAdapter);
                        mainOne.bannerIndicator = new ViewPagerIndicator(mainOne);
                        // The indicator is attached after the adapter is set, so it builds from
                        // the pager's final page count.
                        mainOne.bannerIndicator.setViewPager(mainOne.bannerPager).buildIndicators();
                        mainOne.indicatorLayout.addView(mainOne.bannerIndicator);
                    }
                } else if (jsonObject.getInt("ret") == -1){
                    mainOne.app.restartApp(mainOne);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
