package com.raldevio.rental.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The last row came into view: the next page of rooms, while there is one and nothing loads.
 */
class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final SearchListActivity activity;

    LastItemVisibleListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.idle)
            return;
        activity.idle = false;
        activity.pageParams.setPage(activity.pageParams.getPage() + 1);
        activity.loadNextPage(false);
    }
}
