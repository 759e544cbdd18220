/*
 * Handles a click by finishing RoomTypeActivity, whichever view the listener is attached to.
 */
package com.raldevio.rental.ui.activity;

import android.view.View;

class RoomTypeBackListener implements View.OnClickListener {
    final RoomTypeActivity activity;

    RoomTypeBackListener(RoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
