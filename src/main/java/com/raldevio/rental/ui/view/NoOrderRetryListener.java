/*
 * Click handler for the no-order reload button, calling whatever RetryListener the owning view
 * holds when clicked.
 */
package com.raldevio.rental.ui.view;

import android.view.View;

class NoOrderRetryListener implements View.OnClickListener {

    final NoOrderState noOrderState;

    NoOrderRetryListener(NoOrderState noOrderState) {
        this.noOrderState = noOrderState;
    }

    @Override
    public void onClick(View v) {
        noOrderState.owner.listener.onRetry();
    }
}
