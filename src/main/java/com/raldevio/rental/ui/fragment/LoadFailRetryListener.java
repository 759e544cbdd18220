package com.raldevio.rental.ui.fragment;

import com.raldevio.rental.ui.view.RetryListener;

/**
 * Retry from the cart's "empty cart" hint: loading, then the cart again from page 1.
 */
class LoadFailRetryListener implements RetryListener {
    private final CheckedListFragment fragment;

    LoadFailRetryListener(CheckedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        CheckedListFragment.changeState(fragment, 4);
        CheckedListFragment.reload(fragment, true);
    }
}
