/*
 * Handles a click on an unpaid order's pay button in the order list. It opens PayActivity with the
 * order id as "orderId" and its deposit as "price", using adapter.activity to start it.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.view.View;

import com.raldevio.rental.model.RoomOrderBean;

class PayClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final RoomOrderBean bean;

    PayClickListener(OrderListAdapter adapter, RoomOrderBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        /** 订单支付 */
        Intent intent = new Intent(adapter.activity, PayActivity.class);
        intent.putExtra("orderId", bean.getId());
        intent.putExtra("price", bean.getDeposit());
        adapter.activity.startActivity(intent);
    }
}
