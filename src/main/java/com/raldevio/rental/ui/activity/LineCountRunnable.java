/*
 * Runnable that logs the line count of RoomInfoActivity's description text and then calls the
 * activity's refreshDescription.
 */
package com.raldevio.rental.ui.activity;

import android.util.Log;

class LineCountRunnable implements Runnable {
    final RoomInfoActivity activity;

    LineCountRunnable(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("rental_debug", "start = " + activity.descriptionText.getLineCount());
        activity.refreshDescription();
    }
}
