/*
 * Retry callback that calls RoomTypeActivity.loadRoomType(4), the same reload the load and retry
 * listeners perform.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class RoomTypeEmptyListener implements RetryListener {
    final RoomTypeActivity activity;

    RoomTypeEmptyListener(RoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadRoomType(4);
    }
}
