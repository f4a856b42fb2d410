package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.Order;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<Order> as a runtime type for Gson.
 */
class OrderListTypeToken2 extends TypeToken<List<Order>> {

    final WaitReviewResponseListener outer;

    OrderListTypeToken2(WaitReviewResponseListener listener) {
        super();
        this.outer = listener;
    }
}
