/*
 * Names the generic type List<ExchangeInfo> for Gson. Gson reads it through getType to turn the
 * order-list JSON into ExchangeInfo objects.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.ExchangeInfo;

import java.util.List;

/**
 * ExchangeRecordResponseListener方法中需要使用到的类字段
 */
class ExchangeListTypeToken extends com.google.gson.reflect.TypeToken<List<ExchangeInfo>> {

    final ExchangeRecordResponseListener listener;

    ExchangeListTypeToken(ExchangeRecordResponseListener exchangeRecordResponseListener) {
        this.listener = exchangeRecordResponseListener;
    }
}
