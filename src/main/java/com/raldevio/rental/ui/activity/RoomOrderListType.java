/*
 * Fastjson TypeReference that captures List<RoomOrderBean>, so a JSON array can be parsed into
 * that generic list type.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.model.RoomOrderBean;

import java.util.List;

class RoomOrderListType extends com.alibaba.fastjson.TypeReference<List<RoomOrderBean>> {
    final OrderListActivity activity;

    RoomOrderListType(OrderListActivity activity) {
        this.activity = activity;
    }
}
