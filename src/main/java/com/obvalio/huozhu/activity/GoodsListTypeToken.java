/*
 * Gson type token for List<Goods>, used by GoodsListResponseListener. The listener reference is
 * only stored.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GoodsListTypeToken extends
		TypeToken<List<Goods>> {
	
	final GoodsListResponseListener listener;

	GoodsListTypeToken(GoodsListResponseListener listener) {
		this.listener = listener;
	}
}
