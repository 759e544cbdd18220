/*
 * Scan deadline for ZhiDianOpenLockActivity: each tick with 2500 to 3499 ms left stops the LE
 * scan, and when the time runs out startScan begins a fresh one.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.zhidian.a.IntervalTimer;

class ScanTimeoutTimer extends IntervalTimer {

    final ZhiDianOpenLockActivity activity;

    public ScanTimeoutTimer(ZhiDianOpenLockActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished >= 2500 && millisUntilFinished < 3500) {
            activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
        }
    }

    @Override
    public void onFinish() {
        activity.startScan();
    }
}
