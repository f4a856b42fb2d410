/*
 * Gson type token that captures List<AdShop>, so AdLoadListener can parse the ad array into a
 * typed list.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.AdShop;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AdListTypeToken extends TypeToken<List<AdShop>> {

    final AdLoadListener listener;

    AdListTypeToken(AdLoadListener adloadlistener) {
        listener = adloadlistener;
    }
}
