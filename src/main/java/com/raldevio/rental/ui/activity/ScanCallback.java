/*
 * LE scan callback that posts every result, with its device and signal strength, to the UI thread
 * as a ScanResultRunnable, where matching and connecting happen.
 */
package com.raldevio.rental.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallback implements BluetoothAdapter.LeScanCallback {

    final ZhiDianOpenLockActivity activity;

    ScanCallback(ZhiDianOpenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new ScanResultRunnable(this, device, rssi));
    }
}
