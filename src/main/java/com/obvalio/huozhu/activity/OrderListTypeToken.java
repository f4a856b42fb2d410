/*
 * Gson TypeToken subclass giving the generic type List<Order> for parsing waybillList in
 * OrderListListener.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.Order;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<Order>> {
    final OrderListListener parent;

    OrderListTypeToken(OrderListListener parent) {
        this.parent = parent;
    }
}
