/*
 * Opens ShopDetail for a tapped product, handing the AdShop over through the UserSession singleton
 * instead of an intent extra.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvalio.huozhu.UserSession;

class ShopItemClickListener implements AdapterView.OnItemClickListener {

    final Shop shop;

    ShopItemClickListener(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes adList directly, with no header offset.
        UserSession.getInstance().setAdShop(shop.adList.get(position));
        Intent intent = new Intent(shop, ShopDetail.class);
        shop.startActivity(intent);

    }

}
