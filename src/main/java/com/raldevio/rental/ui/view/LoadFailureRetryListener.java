/*
 * Click handler for the load-failure retry button; it forwards to whichever RetryListener the
 * owning view holds at click time.
 */
package com.raldevio.rental.ui.view;

import android.view.View;

class LoadFailureRetryListener implements View.OnClickListener {

    final LoadFailureState failureState;

    LoadFailureRetryListener(LoadFailureState state) {
        this.failureState = state;
    }

    @Override
    public void onClick(View v) {
        failureState.owner.listener.onRetry();
    }
}
