/*
 * Retry callback that calls RoomTypeActivity.loadRoomType(4), the same reload the empty and retry
 * listeners perform.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class RoomTypeLoadListener implements RetryListener {
    final RoomTypeActivity activity;

    RoomTypeLoadListener(RoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadRoomType(4);
    }
}
