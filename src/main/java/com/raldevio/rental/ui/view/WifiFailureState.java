/*
 * Refresh step for the network-failure panel. It is inflated and wired to a WifiRetryListener on
 * first use and cached in the owner, then swapped in as the container's only full-size child on
 * every refresh.
 */
package com.raldevio.rental.ui.view;

import android.view.View;

import com.raldevio.rental.R;
import com.raldevio.rental.ui.callback.Refreshable;

class WifiFailureState implements Refreshable {

    final ErrorHintView owner;

    WifiFailureState(ErrorHintView owner) {
        this.owner = owner;
    }


    @Override
    public void refresh() {
        if (owner.wifiFailureView == null) {
            owner.wifiFailureView = View.inflate(owner.getContext(), R.layout.layout_load_wifi_failure, null);
            owner.wifiFailureView.findViewById(R.id.wifi_retry).setOnClickListener(new WifiRetryListener(this));
        }
        owner.container.removeAllViews();
        owner.container.addView(owner.wifiFailureView, owner.layoutParams);
    }
}
