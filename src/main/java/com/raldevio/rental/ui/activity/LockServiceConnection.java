/*
 * Service binding callback created by ScanResultRunnable for the matched lock. On connect, it
 * takes the service from the LockBinder, initialises it and connects to connectedAddress, which
 * ScanResultRunnable sets before binding. If initialisation fails, the user is told and
 * ActivityStack.finishAll closes the activity stack.
 */
package com.raldevio.rental.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.zhidian.LockBinder;
import com.raldevio.rental.ui.base.ActivityStack;

class LockServiceConnection implements ServiceConnection {
    final ScanResultRunnable parent;
    LockServiceConnection(ScanResultRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        parent.scanCallback.activity.bleService = ((LockBinder) iBinder).getService();
        Log.e("", "");
        if (!parent.scanCallback.activity.bleService.initialize()) {
            ToastUtils.showToast(parent.scanCallback.activity.context, "无法初始化蓝牙");
            ActivityStack.getInstance().finishAll();
            return;
        }
        parent.scanCallback.activity.bleService.connect(parent.scanCallback.activity.connectedAddress);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Android calls this when the bound service is lost unexpectedly; it closes the service
        // held in bleService.
        parent.scanCallback.activity.bleService.close();
    }
}
