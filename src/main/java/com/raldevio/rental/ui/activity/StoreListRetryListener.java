/*
 * Generic retry handler that reloads the store list with the same loadStoreList(activity, 4) call
 * as the other retry listeners.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class StoreListRetryListener implements RetryListener {
    final StoreListActivity activity;

    StoreListRetryListener(StoreListActivity storeListActivity) {
        this.activity = storeListActivity;
    }

    @Override
    public void onRetry() {
        StoreListActivity.loadStoreList(this.activity, 4);
    }
}
