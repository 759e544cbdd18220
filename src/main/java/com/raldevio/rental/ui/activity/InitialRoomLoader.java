package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.loader.PageLoader;

/**
 * The room list's loader before the first page (page 0); it loads nothing.
 */
class InitialRoomLoader extends PageLoader {

    InitialRoomLoader(SearchListActivity activity) {
        super(activity);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSuccess(String content) {
    }

    @Override
    public void onFailure(String failureMsg) {
    }

    @Override
    public void onFinished(boolean needCallback) {
    }
}
