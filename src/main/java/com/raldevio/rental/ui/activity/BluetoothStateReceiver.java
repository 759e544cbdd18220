/*
 * Reacts to adapter broadcasts for ZhiDianOpenLockActivity: an adapter that is off stops the LE
 * scan and the scan timeout, and an adapter that is on restarts scanning through startScan.
 */
package com.raldevio.rental.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldevio.rental.utils.ToastUtils;

class BluetoothStateReceiver extends BroadcastReceiver {

    final ZhiDianOpenLockActivity activity;

    BluetoothStateReceiver(ZhiDianOpenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 若蓝牙关闭，则停止扫描
        if (!activity.bluetoothAdapter.isEnabled()) {
            // restarting is set while GattBroadcastReceiver deliberately cycles the adapter, so
            // that expected switch-off shows no toast.
            if (!activity.restarting)
                ToastUtils.showToast(activity.context, "");
            if (activity.bluetoothAdapter != null) {
                activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
            }
            if (activity.scanTimeoutTimer != null) {
                activity.scanTimeoutTimer.cancel();
            }
        } else {
            // The intent's action is not checked, so any broadcast received while the adapter is
            // on starts a scan.
            ToastUtils.showToast(activity.context, "");
            activity.startScan();
        }
    }
}
