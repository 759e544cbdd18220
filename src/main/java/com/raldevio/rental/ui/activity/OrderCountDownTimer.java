/*
 * Counts down an order's remaining payment time on OrderInfoActivity. Each tick formats the
 * remaining milliseconds with the activity's dateFormat and shows the result after a fixed prefix
 * in timeDescView. When time runs out, the view shows a zeroed time and the pay button becomes
 * unclickable with grey text.
 */
package com.raldevio.rental.ui.activity;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.raldevio.rental.R;

import java.util.Date;

/** 剩余时间计时器 */
class OrderCountDownTimer extends CountDownTimer {
    final OrderInfoActivity activity;

    OrderCountDownTimer(OrderInfoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.timeDescView.setText("\u4EC5\u526900:00:00");
        activity.payButton.setClickable(false);
        activity.payButton.setTextColor(ContextCompat.getColor(activity, R.color.gray));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String time = activity.dateFormat.format(new Date(millisUntilFinished));
        activity.timeDescView.setText("\u4EC5\u526900:" + time);
    }
}
