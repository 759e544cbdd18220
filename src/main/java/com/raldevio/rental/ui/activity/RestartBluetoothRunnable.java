/*
 * Second half of the adapter restart after failed authentication: re-enables the adapter one
 * second after it was disabled, then clears restarting.
 */
package com.raldevio.rental.ui.activity;

class RestartBluetoothRunnable implements Runnable {

    final GattBroadcastReceiver receiver;

    RestartBluetoothRunnable(GattBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.bluetoothAdapter.enable();
        receiver.activity.restarting = false;
    }
}
