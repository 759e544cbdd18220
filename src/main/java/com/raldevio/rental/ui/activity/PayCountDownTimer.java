/*
 * Counts down the payment time on PayActivity. Each tick writes the remaining time, formatted with
 * the activity's dateFormat, into remainingTimeView. At the end it shows a fixed zero text, makes
 * the pay button unclickable and greys its background rather than its text.
 */
package com.raldevio.rental.ui.activity;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.raldevio.rental.R;

import java.util.Date;

class PayCountDownTimer extends CountDownTimer {
    final PayActivity activity;

    PayCountDownTimer(PayActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.remainingTimeView.setText("00\u520600\u79D2");
        activity.payButton.setClickable(false);
        activity.payButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String time = activity.dateFormat.format(new Date(millisUntilFinished));
        activity.remainingTimeView.setText(time);
    }
}
