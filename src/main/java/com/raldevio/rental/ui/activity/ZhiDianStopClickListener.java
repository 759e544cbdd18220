package com.raldevio.rental.ui.activity;

import android.view.View;
import com.raldevio.rental.ui.base.ActivityStack;

class ZhiDianStopClickListener implements View.OnClickListener {
    final ZhiDianOpenLockActivity activity;

    ZhiDianStopClickListener(ZhiDianOpenLockActivity zhiDianOpenLockActivity) {
        this.activity = zhiDianOpenLockActivity;
    }

    @Override
    public void onClick(View view) {
        // Closes the current activity through ActivityStack instead of calling finish() directly.
        ActivityStack.getInstance().finishCurrentActivity();
    }
}
