/*
 * A pull-down calls loadNextPage with true, the same call the retry hints make, without checking
 * the idle flag that the end-of-list loader uses.
 */
package com.raldevio.rental.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh: the search again from page 1.
 */
class RoomRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final SearchListActivity activity;

    RoomRefreshListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadNextPage(true);
    }
}
