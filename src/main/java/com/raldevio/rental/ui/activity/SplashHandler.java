/*
 * Message handler for the splash screen: what == 1 calls goNext(), and any other value is ignored.
 */
package com.raldevio.rental.ui.activity;

import android.os.Message;

import com.raldevio.rental.ui.base.BaseHandler;

class SplashHandler extends BaseHandler {
    final SplashActivity activity;

    SplashHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // 1 is the value SplashRetryClickListener sends.
            case 1:
                this.activity.goNext();
                return;
            default:
                return;
        }
    }
}
