/*
 * Retry handler for the empty-list state; it reloads the stores through the static
 * StoreListActivity.loadStoreList with argument 4.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class StoreListEmptyRetryListener implements RetryListener {
    final StoreListActivity activity;

    StoreListEmptyRetryListener(StoreListActivity storeListActivity) {
        this.activity = storeListActivity;
    }

    @Override
    public void onRetry() {
        StoreListActivity.loadStoreList(this.activity, 4);
    }
}
