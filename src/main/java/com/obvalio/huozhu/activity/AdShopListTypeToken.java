/*
 * Gson type token for List<AdShop>; ShopAdResponseListener passes its getType to fromJson to parse
 * the ad JSON, and the token stores that listener.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.AdShop;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AdShopListTypeToken extends TypeToken<List<AdShop>> {
    final ShopAdResponseListener listener;

    AdShopListTypeToken(ShopAdResponseListener listener) {
        super();
        this.listener = listener;
    }
}
