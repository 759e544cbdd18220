/*
 * Per-row payment countdown for OrderListAdapter that writes into the CommonViewHolder it was
 * created for. Ticks show the remaining time through the list activity's dateFormat. On finish the
 * row shows zero, the pay button loses its click listener and gets grey text.
 */
package com.raldevio.rental.ui.activity;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.raldevio.rental.R;
import com.raldevio.rental.ui.adapter.CommonViewHolder;

import java.util.Date;

class OrderItemCountDownTimer extends CountDownTimer {
    final OrderListAdapter adapter;
    /**
     * OrderListAdapter.convert compares this by identity to find and cancel the timer of a reused
     * row.
     */
    final CommonViewHolder holder;

    OrderItemCountDownTimer(OrderListAdapter adapter, long millisInFuture, long countDownInterval, CommonViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        /** 重新支付按钮置灰 */
        holder.setText(R.id.tv_remaining_time, "\u4EC5\u526900:00:00");
        holder.setOnClickListener(R.id.btn_pay, null);
        holder.setTextColor(R.id.btn_pay, ContextCompat.getColor(adapter.activity, R.color.gray));
        // The timer is also cancelled once it has finished.
        this.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        /** 剩余支付时间*/
        String time = adapter.activity.dateFormat.format(new Date(millisUntilFinished));
        holder.setText(R.id.tv_remaining_time, "\u4EC5\u526900:" + time);
    }
}
