/*
 * One-shot connect deadline that ScanResultRunnable arms before binding the service and
 * GattBroadcastReceiver cancels once services are discovered. If it runs out, the service is
 * disconnected and stopped, and a rescan follows.
 */
package com.raldevio.rental.ui.activity;

import android.os.Handler;

import com.raldevio.rental.zhidian.a.IntervalTimer;

class ConnectTimeoutTimer extends IntervalTimer {

    final ZhiDianOpenLockActivity activity;

    public ConnectTimeoutTimer(ZhiDianOpenLockActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (activity.bleService != null) {
            activity.bleService.disconnect();
            activity.bleService.stopSelf();
        }
        // The rescan runs 200 ms later through ConnectTimeoutRunnable, not inline.
        new Handler().postDelayed(new ConnectTimeoutRunnable(this), 200);
    }
}
