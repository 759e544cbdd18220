package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.loader.LoaderCallback;

/**
 * Reply of room/paged, handed to the loader that asked for it.
 */
class RoomListCallback extends LoaderCallback {

    RoomListCallback(SearchListActivity activity, boolean showLoading) {
        super(activity.pageLoader, showLoading);
    }
}
