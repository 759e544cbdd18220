/*
 * Retry click handler that posts an empty message 1 to the activity's handler; SplashHandler
 * treats 1 as a call to goNext().
 */
package com.raldevio.rental.ui.activity;

import android.view.View;

class SplashRetryClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashRetryClickListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.handler.sendEmptyMessage(1);
    }
}
