package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

/**
 * Retry from the room list's "no network" hint: loading, then the search again from page 1.
 */
class RetryHintListener implements RetryListener {
    private final SearchListActivity activity;

    RetryHintListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.showViewState(4);
        activity.loadNextPage(true);
    }
}
