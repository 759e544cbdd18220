/*
 * Click handler for the wifi retry button; it calls the owner's current RetryListener on each tap.
 */
package com.raldevio.rental.ui.view;

import android.view.View;

class WifiRetryListener implements View.OnClickListener {

    final WifiFailureState wifiState;

    WifiRetryListener(WifiFailureState wifiState) {
        this.wifiState = wifiState;
    }

    @Override
    public void onClick(View v) {
        wifiState.owner.listener.onRetry();
    }
}
