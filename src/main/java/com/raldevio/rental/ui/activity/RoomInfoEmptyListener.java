/*
 * Retry callback that reloads room info by calling RoomInfoActivity.loadRoomInfo with 4, the same
 * call the load and retry listeners make.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class RoomInfoEmptyListener implements RetryListener {
    final RoomInfoActivity activity;

    RoomInfoEmptyListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadRoomInfo(4);
    }
}
