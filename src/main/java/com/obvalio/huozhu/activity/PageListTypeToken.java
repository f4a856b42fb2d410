/*
 * Gson TypeToken subclass that supplies List<Order> as the target type when
 * OrderCenterPageListener parses waybillList.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.Order;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PageListTypeToken extends TypeToken<List<Order>> {
    final OrderCenterPageListener parent;

    PageListTypeToken(OrderCenterPageListener parent) {
        this.parent = parent;
    }
}
