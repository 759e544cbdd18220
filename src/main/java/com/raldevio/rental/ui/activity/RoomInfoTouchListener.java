/*
 * Stops RoomInfoActivity's mainScroll from intercepting a touch gesture until the finger lifts,
 * then allows interception again. Returning false leaves the event to the touched view.
 */
package com.raldevio.rental.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class RoomInfoTouchListener implements View.OnTouchListener {
    final RoomInfoActivity activity;

    RoomInfoTouchListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.mainScroll.requestDisallowInterceptTouchEvent(false);
        } else {
            activity.mainScroll.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
