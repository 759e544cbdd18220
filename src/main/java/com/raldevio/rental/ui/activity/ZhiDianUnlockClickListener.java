/*
 * Unlock button handler that shows a loading message before calling openLock(), so the indicator
 * is already up while the unlock runs.
 */
package com.raldevio.rental.ui.activity;

import android.view.View;

class ZhiDianUnlockClickListener implements View.OnClickListener {
    final ZhiDianOpenLockActivity activity;

    ZhiDianUnlockClickListener(ZhiDianOpenLockActivity zhiDianOpenLockActivity) {
        this.activity = zhiDianOpenLockActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showLoading("开锁中..");
        this.activity.openLock();
    }
}
