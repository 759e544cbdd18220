/*
 * Handles a dialog button in ScienerActivity. It tries to turn Bluetooth on, toasts whether
 * BluetoothUtils.enable reported success, and then starts the lock API's BLE service.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

import com.raldevio.rental.utils.BluetoothUtils;
import com.raldevio.rental.utils.ToastUtils;

/** 打开蓝牙 */
class BluetoothEnableListener implements DialogInterface.OnClickListener {
    final ScienerActivity activity;

    BluetoothEnableListener(ScienerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /** 通过代码打开蓝牙 */
        boolean enableResult = BluetoothUtils.enable();
        ToastUtils.showToast(activity, enableResult ? "\u84DD\u7259\u5DF2\u7ECF\u6253\u5F00" : "\u6253\u5f00\u84dd\u7259\u5931\u8d25");
        // Runs whether or not enabling succeeded.
        activity.lockApi.startBleService(activity);
    }
}
