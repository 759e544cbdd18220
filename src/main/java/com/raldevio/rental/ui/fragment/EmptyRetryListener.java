package com.raldevio.rental.ui.fragment;

import com.raldevio.rental.ui.view.RetryListener;

/**
 * Retry from the cart's "no data" hint: loading, then the cart again from page 1.
 */
class EmptyRetryListener implements RetryListener {
    private final CheckedListFragment fragment;

    EmptyRetryListener(CheckedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        CheckedListFragment.changeState(fragment, 4);
        CheckedListFragment.reload(fragment, true);
    }
}
