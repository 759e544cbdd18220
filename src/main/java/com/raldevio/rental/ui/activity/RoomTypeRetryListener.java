/*
 * Retry callback that reloads through RoomTypeActivity.loadRoomType(4), with the same effect as
 * the empty and load listeners.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class RoomTypeRetryListener implements RetryListener {
    final RoomTypeActivity activity;

    RoomTypeRetryListener(RoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadRoomType(4);
    }
}
