package com.raldevio.rental.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The last row came into view: the next page of the cart, one load at a time.
 */
class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final CheckedListFragment fragment;

    LastItemVisibleListener(CheckedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (fragment.loading)
            return;
        fragment.loading = true;
        fragment.page++;
        CheckedListFragment.reload(fragment, false);
    }
}
