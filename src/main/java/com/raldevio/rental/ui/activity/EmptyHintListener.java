package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

/**
 * Retry from the room list's "no rooms" hint: loading, then the search again from page 1.
 */
class EmptyHintListener implements RetryListener {
    private final SearchListActivity activity;

    EmptyHintListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.showViewState(4);
        activity.loadNextPage(true);
    }
}
