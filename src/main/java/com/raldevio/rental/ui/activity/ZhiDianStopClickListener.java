package com.raldevio.rental.ui.activity;

import android.view.View;

class ZhiDianStopClickListener implements View.OnClickListener {
    final ZhiDianOpenLockActivity activity;

    ZhiDianStopClickListener(ZhiDianOpenLockActivity zhiDianOpenLockActivity) {
        this.activity = zhiDianOpenLockActivity;
    }

    @Override
    public void onClick(View view) {
        // Closes the current activity through AppManager instead of calling finish() directly.
        AppManager.getInstance().finishCurrentActivity();
    }
}
