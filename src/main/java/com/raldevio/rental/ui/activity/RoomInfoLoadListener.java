/*
 * Retry callback that calls RoomInfoActivity.loadRoomInfo(4), the same reload the empty and retry
 * listeners perform.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class RoomInfoLoadListener implements RetryListener {
    final RoomInfoActivity activity;

    RoomInfoLoadListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadRoomInfo(4);
    }
}
