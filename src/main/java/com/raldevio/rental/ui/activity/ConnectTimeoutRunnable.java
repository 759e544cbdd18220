/*
 * Deferred step of ConnectTimeoutTimer.onFinish that starts a new scan on the timer's activity.
 */
package com.raldevio.rental.ui.activity;

class ConnectTimeoutRunnable implements Runnable {

    final ConnectTimeoutTimer timer;

    ConnectTimeoutRunnable(ConnectTimeoutTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.activity.startScan();
    }
}
