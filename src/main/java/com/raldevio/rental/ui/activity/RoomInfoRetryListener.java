/*
 * Retry callback that reloads through RoomInfoActivity.loadRoomInfo(4), with the same effect as
 * the empty and load listeners.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class RoomInfoRetryListener implements RetryListener {
    final RoomInfoActivity activity;

    RoomInfoRetryListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadRoomInfo(4);
    }
}
