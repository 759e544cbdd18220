/*
 * Runs on the UI thread for one scan result and connects only to a device named "Lock" whose
 * address matches targetAddress. A match stops scanning and the scan timeout. A weak signal then
 * only shows a toast. Otherwise a connect timeout is armed and BluetoothLeService is bound, and
 * LockServiceConnection makes the connection once the service is bound.
 */
package com.raldevio.rental.ui.activity;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.zhidian.BluetoothLeService;

class ScanResultRunnable implements Runnable {

    final ScanCallback scanCallback;

    final BluetoothDevice device;

    final int rssi;

    ScanResultRunnable(ScanCallback scanCallback, BluetoothDevice device, int rssi) {
        this.scanCallback = scanCallback;
        this.device = device;
        this.rssi = rssi;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void run() {
        // The address is compared without colons and in lower case: "AA:BB:CC:11:22:33" becomes
        // "aabbcc112233", so targetAddress must be stored in that form.
        if ("Lock".equals(device.getName())
                && scanCallback.activity.targetAddress.equals(device.getAddress().replaceAll(":", "").toLowerCase())) {
            scanCallback.activity.bluetoothAdapter.stopLeScan(scanCallback.activity.scanCallback);
            scanCallback.activity.scanTimeoutTimer.cancel();

            // Below -100 no connection is attempted, and because the scan and its timer were just
            // stopped, nothing here starts another scan.
            if (rssi < -100) {
                ToastUtils.showToast(scanCallback.activity.context, "蓝牙信号不好");
            } else {
                // Any earlier connect timer is cancelled first, so only one 6000 ms deadline runs.
                if (scanCallback.activity.connectTimeoutTimer != null) {
                    scanCallback.activity.connectTimeoutTimer.cancel();
                }
                scanCallback.activity.connectTimeoutTimer = new ConnectTimeoutTimer(scanCallback.activity, 6000, 6000L);
                scanCallback.activity.connectTimeoutTimer.start();
                scanCallback.activity.connectedAddress = device.getAddress();

                Log.e("", "开始链接蓝牙");
                scanCallback.activity.serviceConnection = new LockServiceConnection(this);
                Intent intent = new Intent(scanCallback.activity.context, BluetoothLeService.class);
                scanCallback.activity.bindService(intent, scanCallback.activity.serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }
}
