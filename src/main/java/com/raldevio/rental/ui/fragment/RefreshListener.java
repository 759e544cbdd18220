/*
 * Turns the pull gesture on the cart list into a reload with refresh set, so LoadPageTask goes
 * back to page 1 and replaces the rows.
 */
package com.raldevio.rental.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh: the cart again from page 1.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final CheckedListFragment fragment;

    RefreshListener(CheckedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        CheckedListFragment.reload(fragment, true);
    }
}
