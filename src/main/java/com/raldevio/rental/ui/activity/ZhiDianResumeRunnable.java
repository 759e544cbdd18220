/*
 * Runnable that first runs the activity's pendingTask synchronously on the same thread, then asks
 * the Bluetooth adapter to enable Bluetooth.
 */
package com.raldevio.rental.ui.activity;

class ZhiDianResumeRunnable implements Runnable {
    final ZhiDianOpenLockActivity activity;

    ZhiDianResumeRunnable(ZhiDianOpenLockActivity zhiDianOpenLockActivity) {
        this.activity = zhiDianOpenLockActivity;
    }

    @Override
    public void run() {
        this.activity.pendingTask.run();
        this.activity.bluetoothAdapter.enable();
    }
}
