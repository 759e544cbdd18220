/*
 * Timer task that, when it fires, registers the activity's receiver with the intent filter built
 * by makeIntentFilter(), so registration waits for the timer.
 */
package com.raldevio.rental.ui.activity;

import java.util.TimerTask;

class ZhiDianReceiverRegisterTask extends TimerTask {
    final ZhiDianOpenLockActivity activity;

    ZhiDianReceiverRegisterTask(ZhiDianOpenLockActivity zhiDianOpenLockActivity) {
        this.activity = zhiDianOpenLockActivity;
    }

    @Override
    public void run() {
        this.activity.registerReceiver(this.activity.receiver, ZhiDianOpenLockActivity.makeIntentFilter());
    }
}
