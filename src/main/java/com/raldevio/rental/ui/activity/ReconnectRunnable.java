/*
 * Posted by GattBroadcastReceiver 200 ms after a disconnect; starts a new scan on the receiver's
 * activity.
 */
package com.raldevio.rental.ui.activity;

class ReconnectRunnable implements Runnable {

    final GattBroadcastReceiver receiver;

    ReconnectRunnable(GattBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.startScan();
    }
}
