/*
 * TypeToken reads List<Order> from this subclass's generic superclass; the stored listener is not
 * read inside this class.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.Order;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<Order> as a runtime type for Gson.
 */
class WaitReviewTypeToken extends TypeToken<List<Order>> {

    final WaitReviewResponseListener outer;

    WaitReviewTypeToken(WaitReviewResponseListener listener) {
        super();
        this.outer = listener;
    }
}
