/*
 * Gson type token naming List<AdShop>, used by ShopListResponseListener to parse productList; it
 * stores the listener that created it.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.AdShop;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ShopListTypeToken extends TypeToken<List<AdShop>> {
    final ShopListResponseListener outer;

    ShopListTypeToken(ShopListResponseListener listener) {
        super();
        this.outer = listener;
    }
}
